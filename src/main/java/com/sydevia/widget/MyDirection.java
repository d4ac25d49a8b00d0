/*
 * Turns touch drags and pinches on a surface view into camera movement and zoom commands sent
 * through FunSDK to the device DeviceManager reports as current. A caller feeds onTouchDown,
 * onTouchMove and onTouchUp in that order. Down records the start point and time; move picks a
 * direction code once the finger is 50 pixels away and starts or redirects motion; up stops it, at
 * once or after 800 ms. Pinches go to onScale, which smooths the zoom direction over the last six
 * scale factors. Outside turn-around mode, up also sends one OPElecPTZControl JSON command built
 * from the whole drag vector.
 */
package com.sydevia.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.alibaba.fastjson.JSONObject;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.lib.sdk.bean.OPElecPTZControl;

import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;

import app.callback2.ArrowListener;
import com.sydevia.manager.DeviceManager;
import common.PreferenceHelper;

public class MyDirection extends SurfaceView implements SurfaceHolder.Callback,
        IFunSDKResult, ScaleGestureDetector.OnScaleGestureListener {
    private int pendingDirection = -1;
    /**
     * The direction code last passed to DevPTZControl during a drag; onTouchMove compares against
     * it so that a continuing drag resends only when the direction changes.
     */
    private int lastSentDirection = -1;

    private float downX;
    private float downY;
    private float startX;
    private float startY;
    private Context context;
    /**
     * Time of the last onTouchDown in milliseconds; isRecentTouch measures its 500 ms window from
     * it.
     */
    private long lastTouchTime;
    private int currentDirection;
    private int viewWidth, viewHeight;
    private int touchState = 0;
    /**
     * Handle returned by FunSDK.RegUser in surfaceCreated and passed to every SDK call here; it
     * stays 0 until that callback runs.
     */
    private int sdkHandle;
    private ArrowListener ptzListener;
    /**
     * Built together on first use in sendPtzCommand; jobj holds pcontrol itself under the key
     * OPElecPTZControl, so later setter calls on pcontrol change what toJSONString produces
     * without rebuilding the JSON.
     */
    private JSONObject jobj;
    private OPElecPTZControl pcontrol;
    /**
     * Holds up to six recent pinch scale factors. onScale fills it directly until it holds six,
     * after which setScaleQueue evicts the oldest. Nothing in this class empties it, so the stored
     * factors carry over from one pinch to the next.
     */
    private Queue scaleQueue = new ArrayBlockingQueue(6);
    /**
     * Set once a start command has gone out, from a drag or a pinch; onTouchMove uses it to send
     * the start only once, and onTouchUp sends a stop only while it is set.
     */
    private boolean ptzMoving;
    private boolean ptzDisabled;
    private int videoScale = 1;
    private float scaleStep = 0.5f;
    /**
     * Copied from isFish on every onTouchMove. onTouchUp sends the JSON drag command only when the
     * last move had it false, and because it starts as true, a tap with no move sends none.
     */
    private boolean turnAroundEnabled = true;

    /**
     * About 2.747, the slope |dy|/|dx| of a 70 degree line; sendPtzCommand treats ratios at or
     * above it as vertical drags.
     */
    private final double maxSlopeRatio = Math.tan(Math.toRadians(70));

    /**
     * About 0.364, the slope of a 20 degree line; ratios at or below it count as horizontal, and
     * ratios strictly between the two bounds count as diagonal.
     */
    private final double minSlopeRatio = Math.tan(Math.toRadians(20));

    public MyDirection(Context context) {
        super(context);
        this.context = context;
    }

    public MyDirection(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Adds a scale factor, dropping the oldest when all six slots are full, then sets the zoom
     * direction by majority vote: factors of 1 or more count toward code 9, smaller ones toward
     * code 8. The command is sent on every call, even when the vote changed nothing.
     */
    private void setScaleQueue(float data) {
        if (!scaleQueue.offer(data)) {
            // 队列满了,删除最前面的一个
            scaleQueue.poll();
            // 重新添加
            scaleQueue.offer(data);
        }
        //大于等于1代表放大，小于1代表缩小
        int small = 0;
        int big = 0;
        Iterator it = scaleQueue.iterator();
        while (it.hasNext()) {
            Float itData = (Float) it.next();
            if (itData >= 1) {
                big++;
                continue;
            }
            small++;
        }
        // A strict majority of the stored size is needed. With six entries, four at 1 or above
        // give 9 and four below give 8. A 3 to 3 split leaves currentDirection as it was, so the
        // previous code is sent again.
        if (big > scaleQueue.size() / 2) {
            currentDirection = 9;
        } else if (small > scaleQueue.size() / 2) {
            currentDirection = 8;
        }
        // Uses channel 0 and the value 80 in the argument slot that drags fill from the speed
        // setting; it also marks motion as started, so onTouchUp will later send a stop.
        FunSDK.DevPTZControl(sdkHandle, DeviceManager.getInstance().getCurrentDevId(), 0,
                currentDirection, 0, 80, 0);
        ptzMoving = true;
    }

    /**
     * Clears only downX and downY, which onTouchMove and onTouchUp measure from; startX and
     * startY, used by sendPtzCommand, keep their values.
     */
    public void resetDownPoint() {
        downX = 0;
        downY = 0;
    }

    // 根据滑动方向发送电子云台控制命令
    public final void sendPtzCommand(float x, float y, boolean turnDirection) {
        // Both objects are created together, so if either is missing the pair is rebuilt and a
        // fresh pcontrol replaces any earlier one.
        if (pcontrol == null || jobj == null) {
            pcontrol = new OPElecPTZControl();
            jobj = new JSONObject();
            jobj.put("Name", "OPElecPTZControl");
            jobj.put("SessionID", "0x0000000001");
            jobj.put("OPElecPTZControl", pcontrol);
        }
        // A release at the exact start point would make the ratio below 0/0, so nothing is sent.
        if (x == startX && y == startY) {
            return;
        }
        // Vertical-over-horizontal slope of the drag. When x equals startX, float division gives
        // Infinity, which fails both "< maxSlopeRatio" tests and lands in the vertical branch.
        final float RADIO = Math.abs(y - startY) / Math.abs(x - startX);
        Log.i("ptz------", "  radio : " + RADIO + "   MAX_RADIO : " + maxSlopeRatio + "  MIN_RADIO  : " + minSlopeRatio);
        // Rightward drags flatter than 70 degrees. For dx 100 and dy 50 the ratio 0.5 lies between
        // the bounds, so a downward y gives DirectionRightDown with pixels (100, 50). For dy 20
        // the ratio 0.2 is below the lower bound and gives DirectionRight with y pixels 0.
        if (x > startX && RADIO < maxSlopeRatio) {
            if (y > startY && RADIO < maxSlopeRatio && RADIO > minSlopeRatio) {
                pcontrol.setCommand(ArrowView.ArrowDirection.DirectionRightDown.name());
                pcontrol.getParameter().getPOINT().setPixelsX((int) (x - startX));
                pcontrol.getParameter().getPOINT().setPixelsY((int) (y - startY));
                pcontrol.getParameter().setStep(4);
                if (ptzListener != null) {
                    ptzListener.onArrowClick(ArrowView.ArrowDirection.DirectionRightDown);
                }
            } else if (y < startY && RADIO < maxSlopeRatio && RADIO > minSlopeRatio) {
                pcontrol.setCommand(ArrowView.ArrowDirection.DirectionRightUp.name());
                pcontrol.getParameter().getPOINT().setPixelsX((int) (x - startX));
                pcontrol.getParameter().getPOINT().setPixelsY((int) (startY - y));
                pcontrol.getParameter().setStep(4);
                if (ptzListener != null) {
                    ptzListener.onArrowClick(ArrowView.ArrowDirection.DirectionRightUp);
                }
            } else {
                pcontrol.setCommand(ArrowView.ArrowDirection.DirectionRight.name());
                pcontrol.getParameter().getPOINT().setPixelsX((int) (x - startX));
                pcontrol.getParameter().getPOINT().setPixelsY(0);
                pcontrol.getParameter().setStep(4);
                if (ptzListener != null) {
                    ptzListener.onArrowClick(ArrowView.ArrowDirection.DirectionRight);
                }
            }
        } else if (x < startX && RADIO < maxSlopeRatio) {
            if (y > startY && RADIO < maxSlopeRatio && RADIO > minSlopeRatio) {
                pcontrol.setCommand(ArrowView.ArrowDirection.DirectionLeftDown.name());
                pcontrol.getParameter().getPOINT().setPixelsX((int) (startX - x));
                pcontrol.getParameter().getPOINT().setPixelsY((int) (y - startY));
                pcontrol.getParameter().setStep(4);
                if (ptzListener != null) {
                    ptzListener.onArrowClick(ArrowView.ArrowDirection.DirectionLeftDown);
                }
            } else if (y < startY && RADIO < maxSlopeRatio && RADIO > minSlopeRatio) {
                pcontrol.setCommand(ArrowView.ArrowDirection.DirectionLeftUp.name());
                pcontrol.getParameter().getPOINT().setPixelsX((int) (startX - x));
                pcontrol.getParameter().getPOINT().setPixelsY((int) (startY - y));
                pcontrol.getParameter().setStep(4);
                if (ptzListener != null) {
                    ptzListener.onArrowClick(ArrowView.ArrowDirection.DirectionLeftUp);
                }
            } else {
                pcontrol.setCommand(ArrowView.ArrowDirection.DirectionLeft.name());
                pcontrol.getParameter().getPOINT().setPixelsX((int) (startX - x));
                pcontrol.getParameter().getPOINT().setPixelsY(0);
                pcontrol.getParameter().setStep(4);
                if (ptzListener != null) {
                    ptzListener.onArrowClick(ArrowView.ArrowDirection.DirectionLeft);
                }
            }
        } else {
            // Reached when the ratio is at or above maxSlopeRatio, or when x equals startX; only y
            // then decides between DirectionDown and DirectionUp, and x pixels are set to 0.
            if (y > startY) {
                pcontrol.setCommand(ArrowView.ArrowDirection.DirectionDown.name());
                pcontrol.getParameter().getPOINT().setPixelsX(0);
                pcontrol.getParameter().getPOINT().setPixelsY((int) (y - startY));
                pcontrol.getParameter().setStep(4);
                if (ptzListener != null) {
                    ptzListener.onArrowClick(ArrowView.ArrowDirection.DirectionDown);
                }
            } else if (y < startY) {
                pcontrol.setCommand(ArrowView.ArrowDirection.DirectionUp.name());
                pcontrol.getParameter().getPOINT().setPixelsX(0);
                pcontrol.getParameter().getPOINT().setPixelsY((int) (startY - y));
                pcontrol.getParameter().setStep(4);
                if (ptzListener != null) {
                    ptzListener.onArrowClick(ArrowView.ArrowDirection.DirectionUp);
                }
            }
        }
        // Serialized after the branch, so the JSON carries the command, offsets and step 4 just
        // set on pcontrol; the listener has already been told the direction.
        String json = jobj.toJSONString();
        Log.i("ptz------", "json  :  " + json);
        // Sent through DevCmdGeneral under id 1402 and name OPElecPTZControl, with the JSON bytes
        // encoded in the platform default charset.
        FunSDK.DevCmdGeneral(sdkHandle, DeviceManager.getInstance().getCurrentDevId(), 1402 , "OPElecPTZControl",
                0, 8000, json.getBytes(), -1, 0);
    }

    // 检查最近是否发生过触摸事件
    public final boolean isRecentTouch() {
        // True while less than 500 ms have passed since onTouchDown; onTouchUp uses it to tell a
        // release soon after the press from a longer hold.
        long currentTime = System.currentTimeMillis();
        // 使用一个合适的时间间隔阈值，比如 500毫秒
        return (lastTouchTime + 500) > currentTime;
    }

    /**
     * Records the press point twice: as downX/downY, the origin for move and up distances, and as
     * startX/startY, the origin for sendPtzCommand. It also records the press time.
     */
    public void onTouchDown(boolean isSupportCloudPlatformControl, float downX, float downY) {
        this.downX = downX;
        this.downY = downY;
        this.startX = downX;
        this.startY = downY;
        this.lastTouchTime = System.currentTimeMillis();
    }


    /**
     * Called for each finger move. Once the finger is 50 pixels from the press along either axis,
     * it picks a direction code from the quadrant and slope and tells the listener. In turn-around
     * mode with control supported, it then starts or redirects motion.
     */
    public void onTouchMove(boolean isSupportCloudPlatformControl, float currentX, float currentY,
                            boolean isFish, boolean isXReverse, boolean isYReverse) {
        this.turnAroundEnabled = isFish;
        float absX = Math.abs(currentX - downX);
        float absY = Math.abs(currentY - downY);
        float slope;
        // Below 50 pixels on both axes nothing changes, so small movements after the press send no
        // command.
        if (absY >= 50.0 || absX >= 50.0) {
            // The four branches need strict inequalities on both axes. A point exactly level with
            // or straight above or below the press matches none of them; currentDirection then
            // keeps its previous value, and the send logic below still runs with it.
            if (currentY > downY && currentX > downX) {
                slope = absY / absX;
                // A slope above 1.5 (about 56 degrees) counts as vertical and gives code 0 or 1,
                // swapped by isYReverse; otherwise the move is horizontal and gives 2 or 3,
                // swapped by isXReverse. Example: moving 60 right and 100 down gives 1.67, so
                // vertical, code 1 unless Y is reversed.
                if (slope > 1.5) {
                    // When the device ability value for SupportPTZDirectionHorizontalControl is 1,
                    // a vertical move returns at once, before touchState or any command; the
                    // horizontal branches check SupportPTZDirectionVerticalControl the same way.
                    if (FunSDK.GetDevAbility(DeviceManager.getInstance().getCurrentDevId(), "OtherFunction/SupportPTZDirectionHorizontalControl") == 1) return;
                    if (isYReverse) {
                        currentDirection = 0;
                    } else {
                        currentDirection = 1;
                    }
                    if (ptzListener != null) {
                        ptzListener.onArrowMoved(0);
                    }
                } else {
                    if (FunSDK.GetDevAbility(DeviceManager.getInstance().getCurrentDevId(), "OtherFunction/SupportPTZDirectionVerticalControl") == 1)
                        return;
                    if (isXReverse) {
                        currentDirection = 2;
                    } else {
                        currentDirection = 3;
                    }
                    if (ptzListener != null) {
                        ptzListener.onArrowMoved(1);
                    }
                }
            } else if (currentY > downY && currentX < downX) {
                slope = absY / absX;
                if (slope > 1.5) {
                    if (FunSDK.GetDevAbility(DeviceManager.getInstance().getCurrentDevId(), "OtherFunction/SupportPTZDirectionHorizontalControl") == 1)
                        return;
                    if (isYReverse) {
                        currentDirection = 0;
                    } else {
                        currentDirection = 1;
                    }
                    if (ptzListener != null) {
                        ptzListener.onArrowMoved(0);
                    }
                } else {
                    if (FunSDK.GetDevAbility(DeviceManager.getInstance().getCurrentDevId(), "OtherFunction/SupportPTZDirectionVerticalControl") == 1)
                        return;
                    if (isXReverse) {
                        currentDirection = 3;
                    } else {
                        currentDirection = 2;
                    }
                    if (ptzListener != null) {
                        ptzListener.onArrowMoved(3);
                    }
                }
            } else if (currentY < downY && currentX < downX) {
                // Upward moves give the opposite vertical codes to downward ones (0, or 1 when Y
                // is reversed) and report listener value 2; leftward horizontal moves report 3,
                // rightward ones 1.
                slope = absY / absX;
                if (slope > 1.5) {
                    if (FunSDK.GetDevAbility(DeviceManager.getInstance().getCurrentDevId(), "OtherFunction/SupportPTZDirectionHorizontalControl") == 1)
                        return;
                    if (isYReverse) {
                        currentDirection = 1;
                    } else {
                        currentDirection = 0;
                    }
                    if (ptzListener != null) {
                        ptzListener.onArrowMoved(2);
                    }
                } else {
                    if (FunSDK.GetDevAbility(DeviceManager.getInstance().getCurrentDevId(), "OtherFunction/SupportPTZDirectionVerticalControl") == 1)
                        return;
                    if (isXReverse) {
                        currentDirection = 3;
                    } else {
                        currentDirection = 2;
                    }
                    if (ptzListener != null) {
                        ptzListener.onArrowMoved(3);
                    }
                }
            } else if (currentY < downY && currentX > downX) {
                slope = absY / absX;
                if (slope > 1.5) {
                    if (FunSDK.GetDevAbility(DeviceManager.getInstance().getCurrentDevId(), "OtherFunction/SupportPTZDirectionHorizontalControl") == 1)
                        return;
                    if (isYReverse) {
                        currentDirection = 1;
                    } else {
                        currentDirection = 0;
                    }
                    if (ptzListener != null) {
                        ptzListener.onArrowMoved(2);
                    }
                } else {
                    if (FunSDK.GetDevAbility(DeviceManager.getInstance().getCurrentDevId(), "OtherFunction/SupportPTZDirectionVerticalControl") == 1)
                        return;
                    if (isXReverse) {
                        currentDirection = 2;
                    } else {
                        currentDirection = 3;
                    }
                    if (ptzListener != null) {
                        ptzListener.onArrowMoved(1);
                    }
                }
            }
            // Marks a drag as under way; onTouchUp sets it back to 0.
            touchState = 1;
            if (isFish) {
                // Speed setting stored per device id, with a default of 1. Settings 0, 1 and 2
                // give factors 0.5, 1.0 and 2.0; any other stored value gives 0.0.
                int currentSpeed = PreferenceHelper.getInstance(getContext().getApplicationContext()).getInt("turn_around_speed" + DeviceManager.getInstance().getCurrentDevId(), 1);
                double value;
                switch (currentSpeed) {
                    case 0:
                        value = 0.5;
                        break;
                    case 1:
                        value = 1.0;
                        break;
                    case 2:
                        value = 2.0;
                        break;
                    default:
                        value = 0.0;
                        break;
                }
                // The first qualifying move with nothing running sends the start command once and
                // records it; later moves take the branch below.
                if (isSupportCloudPlatformControl && !ptzMoving) {
                    setDirection(currentDirection);
                    // Codes 2 and 3 get the factor times 4, the others times 2, never below 1.
                    // Factor 0.5 gives 2 and 1, factor 2.0 gives 8 and 4, and factor 0.0 gives 1
                    // for both.
                    if (currentDirection == 2 || currentDirection == 3) {
                        FunSDK.DevPTZControl(sdkHandle,
                                DeviceManager.getInstance().getCurrentDevId(),
                                DeviceManager.getInstance().getCurrentChannel(), currentDirection, 0,
                                Math.max(1, (int) (value * 4)), 0);
                    } else {
                        FunSDK.DevPTZControl(sdkHandle,
                                DeviceManager.getInstance().getCurrentDevId(),
                                DeviceManager.getInstance().getCurrentChannel(), currentDirection, 0,
                                Math.max(1, (int) (value * 2)), 0);
                    }
                    ptzMoving = true;
                    lastSentDirection = currentDirection;
                } else if (isSupportCloudPlatformControl) {
                    if (currentDirection != lastSentDirection) {
                        if (currentDirection == 2 || currentDirection == 3) {
                            FunSDK.DevPTZControl(sdkHandle,
                                    DeviceManager.getInstance().getCurrentDevId(),
                                    DeviceManager.getInstance().getCurrentChannel(), currentDirection, 0,
                                    Math.max(1, (int) (value * 4)), 0);
                        } else {
                            FunSDK.DevPTZControl(sdkHandle,
                                    DeviceManager.getInstance().getCurrentDevId(),
                                    DeviceManager.getInstance().getCurrentChannel(), currentDirection, 0,
                                    Math.max(1, (int) (value * 2)), 0);
                        }
                        lastSentDirection = currentDirection;
                    }
                }
            }
        }
    }

    /**
     * Stops motion started by a drag or pinch and, outside turn-around mode, sends the JSON
     * command for the whole drag from the press point to x, y.
     */
    public void onTouchUp(boolean isSupportCloudPlatformControl, float x, float y) {
        float ax = Math.abs(x - downX);
        float ay = Math.abs(y - downY);
        if (isSupportCloudPlatformControl && ptzMoving) {
            if (currentDirection != 0) {
            }
            // A release 500 ms or more after the press stops at once. The stop repeats
            // currentDirection with 1 where starts pass 0, and with 4 in the speed slot.
            if (!isRecentTouch()) {
                FunSDK.DevPTZControl(sdkHandle, DeviceManager.getInstance().getCurrentDevId(),
                        DeviceManager.getInstance().getCurrentChannel(),
                        currentDirection, 1, 4, 0);
                setDirection(-1);
                ptzMoving = false;
            } else {
                // After a release within 500 ms, the stop waits 800 ms. The Runnable reads
                // currentDirection and clears ptzMoving only when it runs, so a gesture begun in
                // that window is stopped with whatever direction is current then.
                Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        FunSDK.DevPTZControl(sdkHandle, DeviceManager.getInstance().getCurrentDevId(),
                                DeviceManager.getInstance().getCurrentChannel(),
                                currentDirection, 1, 4, 0);
                        setDirection(-1);
                        ptzMoving = false;
                    }
                };
                handler.postDelayed(runnable, 800);
            }
        }
        touchState = 0;
        // turnAroundEnabled holds the isFish flag of the last move, so this runs for
        // non-turn-around drags even when cloud platform control is unsupported.
        if (!turnAroundEnabled) {
            sendPtzCommand(x, y, turnAroundEnabled);
        }
    }


    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Registers this view for SDK results; the returned handle is used by every later command
        // until surfaceDestroyed releases it.
        sdkHandle = FunSDK.RegUser(this);
    }

    public void setDirection(int direction) {
        pendingDirection = direction;
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        viewHeight = this.getHeight();
        viewWidth = this.getWidth();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        FunSDK.UnRegUser(sdkHandle);
    }

    @Override
    public int OnFunSDKResult(Message message, MsgContent msgContent) {
        return 0;
    }

    @Override
    public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        // The first six scale events in the view's lifetime each send code 9 for a factor of 1 or
        // more, or code 8 otherwise, with no vote; from then on setScaleQueue decides by majority.
        if (scaleQueue.size() <= 5) {
            scaleQueue.offer(scaleGestureDetector.getScaleFactor());
            if (scaleGestureDetector.getScaleFactor() >= 1.0f){
                currentDirection = 9;
            } else {
                currentDirection = 8;
            }
            FunSDK.DevPTZControl(sdkHandle, DeviceManager.getInstance().getCurrentDevId(), 0,
                    currentDirection, 0, 80, 0);
            ptzMoving = true;
        } else {
            setScaleQueue(scaleGestureDetector.getScaleFactor());
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {

    }

    public void setPtzControlListener(ArrowListener arrowListener) {
        this.ptzListener = arrowListener;
    }

    public void setDisablePTZ(boolean state) {
        ptzDisabled = state;
    }

    /**
     * The four lens methods share one pattern: code 10, 11, 9 or 8 on channel 0, with 1 as the
     * fifth argument when isStart is true and 0 otherwise, and 4 in the speed slot. Codes 9 and 8
     * match those onScale sends.
     */
    public void setFocusFar(boolean isStart) {
        int dwCode = isStart ? 1 : 0;
        FunSDK.DevPTZControl(sdkHandle, DeviceManager.getInstance().getCurrentDevId(), 0,
                10, dwCode, 4, 0);
    }

    public void setFocusNear(boolean isStart) {
        int dwCode = isStart ? 1 : 0;
        FunSDK.DevPTZControl(sdkHandle, DeviceManager.getInstance().getCurrentDevId(), 0,
                11, dwCode, 4, 0);
    }

    public void setZoomIn(boolean isStart) {
        int dwCode = isStart ? 1 : 0;
        FunSDK.DevPTZControl(sdkHandle, DeviceManager.getInstance().getCurrentDevId(), 0,
                9, dwCode, 4, 0);
    }

    public void setZoomOut(boolean isStart) {
        int dwCode = isStart ? 1 : 0;
        FunSDK.DevPTZControl(sdkHandle, DeviceManager.getInstance().getCurrentDevId(), 0,
                8, dwCode, 4, 0);
    }

    public void setVideoScale(int scale) {
        this.videoScale = scale;
    }

    /**
     * Every path returns SurfaceView's own handling, so the drag and pinch logic in this class
     * runs only when other code calls onTouchDown, onTouchMove, onTouchUp and onScale.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (ptzDisabled) {
            return super.onTouchEvent(event);
        }
        if (event.getPointerCount() >= 2) {
            return super.onTouchEvent(event);
        } else {
            return super.onTouchEvent(event);
        }
    }
}
