/*
 * Delivers two kinds of callbacks through one shared dispatcher, each to at most one listener.
 * Callers get it with getInstance and register with the setters, and each notify call runs the
 * listener at once on the caller's thread.
 */
package app.util;

public class EventDispatcher {
    public static EventDispatcher instance;
    public interface FirstListener {
        void onFirstEvent(int iSeq,String strEvent);
    }
    public interface SecondListener {
        void onSecondEvent(int iPts,String strData);
    }


    public SecondListener secondListener;
    public FirstListener firstListener;

    /**
     * Synchronized so that concurrent first calls create only one dispatcher.
     */
    public static synchronized EventDispatcher getInstance() {
        if (instance == null) {
            instance = new EventDispatcher();
        }
        return instance;
    }

    public void notifySecond(int iPts,String strData) {
        if (secondListener != null) {
            // This does nothing while no listener is set, and setting a listener replaces the
            // previous one.
            secondListener.onSecondEvent(iPts, strData);
        }
    }

    public void notifyFirst(int iSeq,String strEvent) {
        if (firstListener != null) {
            // Null or empty event strings are dropped here, while notifySecond forwards any data.
            if(strEvent!=null&&!strEvent.isEmpty()){
                firstListener.onFirstEvent(iSeq, strEvent);
            }
        }
    }

    public void setSecondListener(SecondListener listener) {
        secondListener = listener;
    }
    public void setFirstListener(FirstListener listener) {
        firstListener = listener;
    }

}
