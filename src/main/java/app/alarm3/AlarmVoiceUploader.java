/*
 * Holds alarm-voice audio and uploads it to a device through FunSDK. loadFile reads a file into
 * slot 0 and encodeFile fills slot 0 from TTSManager text-to-audio output, while AudioCapture
 * delivers recorded data into slot 1 through onAudioData. startTransfer picks a slot and asks
 * FunSDK to start a transfer; OnFunSDKResult then drives sendChunk one piece of up to 32768 bytes
 * at a time until the reply carries seq -1, and reports the outcome to listener. Capture progress
 * and timing callbacks are posted to the main looper before they reach listener.
 */
package app.alarm3;

import app.account.AudioCapture;
import app.account.ChunkSender;
import com.sydevia.manager.tts.TTSManager;
import error.ErrorReporter;
import app.playerui.PlayerViewCallback;
import app.util.FileUtils2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.lib.sdk.bean.OPFileBean;

import java.io.FileInputStream;
import java.nio.ByteBuffer;

/**
 * Slot 0 holds a loaded or encoded file and slot 1 holds captured audio. state is 0 after
 * stopSending, 1 once capture starts and 2 once a buffer is stored, and each change is mirrored to
 * listener.onRecordingState.
 */
public class AlarmVoiceUploader implements IFunSDKResult, AudioCapture.AudioCaptureListener, ChunkSender.ChunkListener {
	/**
	 * Two slots indexed 0 and 1; stored buffers are flipped to read mode so sendChunk reads from
	 * position 0 up to the stored length.
	 */
	public ByteBuffer[] buffers;
	/**
	 * Byte counts to send, which can be smaller than the buffer capacity; hasData tests these
	 * rather than the buffers.
	 */
	public int[] bufferLengths;
	public int state = 0;
	public PlayerViewCallback listener;
	public AudioCapture audioCapture;
	public ChunkSender sender;
	public String fileName;
	public int fileNumber;
	/**
	 * Slot chosen by startTransfer; every sendChunk reads from it, so it must not change while a
	 * transfer is running.
	 */
	public int transferIndex;
	public int progress;
	public TTSManager encoder;
	public int sdkHandle;
	
	public AlarmVoiceUploader(String fileName, PlayerViewCallback listener) {
		this.listener = listener;
		this.fileName = fileName;
		this.audioCapture = new AudioCapture(this, 3);
		// Passes the current sdkHandle, still 0 here, and keeps the returned id, which is used in
		// every FunSDK device call.
		this.sdkHandle = FunSDK.GetId(sdkHandle, this);
		
		buffers = new ByteBuffer[2];
		bufferLengths = new int[2];
	}
	
	@Override
	public int OnFunSDKResult(Message msg, MsgContent content) {
		switch (msg.what) {
			case 5152:
				//开始文件传送命令回调，如果成功就开始上传文件，如果失败就上报错误
				if (msg.arg1 >= 0) {
					sendChunk(0);
				} else {
					//错误报告
					ErrorReporter.getInstance().showError(msg.what, msg.arg1, content.str, false);
					if (listener != null) {
						listener.onUploadDataResult(false);
					}
				}
				break;
			case 5153:
				//文件数据传送回调，成功时 seq 为 -1 表示上传完成，否则继续发送下一片；失败就是上传失败
				if (msg.arg1 >= 0) {
					if (content.seq != -1) {
						sendChunk(content.seq);
					} else {
						if (listener != null) {
							listener.onUploadDataResult(true);
						}
					}
				} else {
					//错误报告
					ErrorReporter.getInstance().showError(msg.what, msg.arg1, content.str, false);
					if (listener != null) {
						listener.onUploadDataResult(false);
					}
				}
				break;
		}
		// Returns 0 for every message, including unhandled ones.
		return 0;
	}
	
	//实现音频的采集状态回调接口
	
	//获取当前进度，并且传递给 listener 更新 UI
	@Override
	public void onProgress(final int progress) {
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listener.onAudioPlay(progress);
				}
			});
		}
	}

	//采集结束，将 listener 中的界面隐藏
	@Override
	public void onFinished() {
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listener.onAudioPlayCompleted();
				}
			});
		}
		// Dropping sender makes the next startSending build a new ChunkSender over the current
		// buffer instead of reusing the old one.
		sender = null;
	}

	//采集到的数据存储，下标为 1
	@Override
	public void onAudioData(ByteBuffer data, int length) {
		setBuffer(1, data, length);
	}
	
	
	/**
	 * Replaces the slot without clearing the previous buffer and sets state 2 for either index, so
	 * a loaded or encoded file also reports state 2.
	 */
	public final void setBuffer(int index, ByteBuffer buffer, int length){
		buffers[index] = buffer;
		bufferLengths[index] = length;
		
		state = 2;
		if (listener != null) {
			listener.onRecordingState(2);
		}
	}
	
	public int getFileNumber(){
		return fileNumber;
	}
	
	public int getState() {
		return state;
	}
	
	public int getProgress() {
		return progress;
	}
	
	public boolean hasData(int index) {
		return bufferLengths[index] > 0;
	}
	
	/**
	 * The index is ignored; the result reflects the single shared sender.
	 */
	public boolean isSending(int index) {
		return sender != null && sender.isRunning();
	}
	
	public boolean isCapturing() {
		return audioCapture.isCapturing();
	}
	
	/**
	 * Does nothing for an empty slot, and reuses an existing sender even if it was built for the
	 * other slot, because sender is only reset in onFinished.
	 */
	public void startSending(int index) {
		ByteBuffer buffer = buffers[index];
		int length = bufferLengths[index];
		if (buffer != null) {
			if (sender == null) {
				sender = new ChunkSender(buffer, length, this);
			}
			sender.start();
		}
	}
	
	/**
	 * Stops sending and capture but, unlike stopSending, keeps the buffers and state.
	 */
	public void pauseSending() {
		if (sender != null) {
			sender.stop();
		}
		if (audioCapture != null) {
			audioCapture.stopCapture();
		}
	}
	
	/**
	 * Clears only slot 1, the captured audio; a loaded or encoded file in slot 0 is kept.
	 */
	public void stopSending() {
		if (audioCapture != null) {
			audioCapture.stopCapture();
		}
		if (sender != null) {
			sender.stop();
		}
		
		ByteBuffer buffer = buffers[1];
		if (buffer != null) {
			buffer.clear();
			buffers[1] = null;
		}
		bufferLengths[1] = 0;
		state = 0;
		if (listener != null) {
			listener.onRecordingState(0);
		}
	}
	
	public void onSendTimeout(int timeout) {
		if (sender != null) {
			sender.stop();
		}
	}
	
	/**
	 * Synchronized on buffers together with startTransfer so transferIndex and the buffer position
	 * cannot change mid-chunk. chunkIndex is a byte offset, and 0 rewinds the buffer. The next
	 * offset is computed from chunkIndex, not from the buffer position, so the two match only when
	 * chunks are requested in order.
	 */
	public final void sendChunk(int chunkIndex) {
		synchronized (buffers) {

			int buffLen = 0;
			ByteBuffer buffer = buffers[transferIndex];
			int size = bufferLengths[transferIndex];
			if (chunkIndex == 0) {
				buffer.rewind();
			}

			if(buffer.position() + 32768 > size) {		//避免通道传输溢出
				buffLen = size - buffer.position();
			}else
				buffLen = 32768;

			byte[] chunk = new byte[buffLen];
			buffer.get(chunk, 0, buffLen);  //在缓冲区读取到数据

			// Example: size 70000 at offset 65536 leaves 4464 bytes, nextIndex becomes 70000 >=
			// size, and the chunk is sent as the last one with -1.
			int nextIndex = chunkIndex + buffLen;
			//是否最后一片数据
			boolean lastChunk = nextIndex >= size;
			// Sends the last-chunk flag as 1 or 0, a 60000 timeout and either the next offset or
			// -1; the reply comes back to OnFunSDKResult as message 5153.
			FunSDK.DevFileDataTransfer(sdkHandle,
					fileName,
					chunk,
					lastChunk ? 1 : 0,
					60000,
					lastChunk ? -1 : nextIndex);
		}
	}
	
	public void setFileNumber(int fileNumber){
		this.fileNumber = fileNumber;
	}
	
	/**
	 * Rejects a missing or empty file and any file over 84 * 1024 = 86016 bytes with a toast, then
	 * reads it in 320-byte pieces into a 1 MB buffer.
	 */
	public void loadFile(String file) {
		long fileSize = FileUtils2.getFileLength(file);		//获取自定义文件的大小

		if (fileSize > 0L) {
			if (fileSize > 84 * 1024L) {
				Toast.makeText(listener.getContext(),
						FunSDK.TS("TR_File_Size_Exceed_Max_Size"),
						Toast.LENGTH_LONG).show();
				return;
			}
		} else {
			Toast.makeText(listener.getContext(),
					FunSDK.TS("TR_Invalid_File"),
					Toast.LENGTH_LONG).show();
			return;
		}

		ByteBuffer buffer = null;
		int readSize = 0;
		try (FileInputStream in = new FileInputStream(file)) {
			final int size = 320;
			byte[] chunk = new byte[size];
			buffer = ByteBuffer.allocate(1024 * 1024);				//1M字节的缓冲区

			int read = in.read(chunk);
			while (read > 0) {
				readSize += read;
				buffer.put(chunk);
				read = in.read(chunk);
			}
			System.out.println("Length:" + readSize);
		} catch (Exception e) {
			System.out.println(e.getMessage());
			// On a read error nothing is stored, so the slot keeps its previous contents.
			buffer = null;
		}

		if (buffer != null) {
			buffer.flip();				//将buffer读写切换，limit = 当前 position, position = 0
			setBuffer(0, buffer, readSize);
		}
	}
	
	/**
	 * Example: a slot length of 70000 is announced with setFileSize(35000), because the size is
	 * halved. The format is declared as 8000 Hz, 8-bit, bit rate 320. The device's answer arrives
	 * as message 5152, which starts sendChunk(0).
	 */
	public void startTransfer(int index) {
		synchronized (buffers) {
			transferIndex = index;
			int length = bufferLengths[index];
			OPFileBean opFileBean = new OPFileBean();
			opFileBean.setFileType(1);
			opFileBean.setFileSize(length / 2);
			opFileBean.setFileName("customAlarmVoice.pcm");
			opFileBean.setFileNumber(fileNumber);
			OPFileBean.Parameter.AudioFormat audioFormat = opFileBean.getParameter().getAudioFormat();		//获取音频格式
			audioFormat.setBitRate(320);
			audioFormat.setSampleBit(8);
			audioFormat.setSampleRate(8000);
			
			JSONObject flatJsonObject = new JSONObject();
			flatJsonObject.put("OPFile", opFileBean);
			FunSDK.DevStartFileTransfer(sdkHandle, fileName, JSON.toJSONString(flatJsonObject), 5000,0);
		}
	}

	@Override
	public void onSecondElapsed(int second) {	

		// Stored before posting so getProgress is current even before the UI update runs.
		progress = second;
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listener.onRecording(second);
				}
			});
		}
	}

	/**
	 * Stops capture but keeps the captured slot, and marks state 2 as if data were stored.
	 */
	public void resumeSending() {
		audioCapture.stopCapture();
		state = 2;
		if (listener != null) {
			listener.onRecordingState(2);
		}
	}

	/**
	 * stopSending first clears slot 1 and sets state 0; state becomes 1 only if startCapture
	 * succeeds, otherwise it stays 0.
	 */
	public void restartSending() {
		stopSending();
		if(audioCapture.startCapture()) {
			state = 1;
			if (listener != null) {
				listener.onRecordingState(1);
			}
		}
	}
	
	/**
	 * The TTSManager is created once and reused. Its listener reports the TTS error code when
	 * negative, -1 for empty output and -2 for output over 84 * 1024 bytes, and otherwise stores
	 * the audio in slot 0.
	 */
	public void encodeFile(String text, TTSManager.VOICE_TYPE voiceType) {
		if(encoder == null) {
			encoder = new TTSManager(new TTSManager.OnTTSManagerListener() {
				@Override
				public void onTTSResult(int errCode, byte[] bytes, int length) {
					if (errCode < 0) {
						listener.onTransformationResult(false, errCode);
					} else if (length <= 0) {
						listener.onTransformationResult(false, -1);
					} else if (length > 84 * 1024) {
						listener.onTransformationResult(false, -2);
					} else {
						// Example: length 100 gives 100 % 32 = 4, so bufferLen = (3 + 1) * 32 =
						// 128 and 28 zero bytes are appended; length 96 stays 96. The padded
						// length is what gets stored and sent.
						int bufferLen = length % 32 != 0 ? (length / 32 + 1) * 32 : length;		//数据长度补齐为 32 字节的整数倍
						ByteBuffer buffer = ByteBuffer.allocate(bufferLen);						//创建指定长度的字节缓冲区，并保存到 Buff 中
						buffer.put(bytes);
						if (bufferLen != length) {
							buffer.put(new byte[bufferLen - length]);								//字节数组长度为填充的字节数
						}
						buffer.flip();				//将 Buff 的读写变换
						setBuffer(0, buffer, bufferLen);
						listener.onTransformationResult(true, 0);
					}
				}
			});		//TTSManager实例化对象
		}
		encoder.textToAudio(text, voiceType);		//编码
	}
}
