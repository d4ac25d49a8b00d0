// Stand-in for the copied ML Kit sample's scan workflow model: the current workflow state and the
// last scan result as LiveData, and whether scanning is active.
package com.qrcode.camera;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import scan.ScanEvent;

public class WorkflowModel extends ViewModel {
    public enum WorkflowState {
        NOT_STARTED, DETECTING, DETECTED, CONFIRMING, SEARCHING, SEARCHED
    }

    public final MutableLiveData<WorkflowState> workflowState = new MutableLiveData<>();
    public final MutableLiveData<ScanEvent> qrResult = new MutableLiveData<>();
    private boolean active;

    public void setState(WorkflowState state) {
        workflowState.setValue(state);
    }

    public boolean isActive() {
        return active;
    }

    public void start() {
        active = true;
    }

    public void stop() {
        active = false;
    }
}
