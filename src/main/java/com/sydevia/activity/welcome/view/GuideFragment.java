/*
 * Shows one page of the start-up guide, picks its image from the type given to the constructor,
 * and opens the login screen when tapped. Pages of type 3 also show the text button with a
 * translated caption and make the image itself tappable. Both taps go through login, which
 * initialises the SDK, applies the saved upgrade setting through an ID from GetId, and then starts
 * LoginPageActivity.
 */
package com.sydevia.activity.welcome.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import common.PreferenceHelper;
import com.ui.controls.BtnColorBK;
import com.xm.csee.R;
import com.sydevia.activity.account.LoginPageActivity;

public class GuideFragment extends Fragment implements IFunSDKResult {
    private ImageView mIvGuide;
    private BtnColorBK mTvGuide;
    private int mType;

    private int _msgId = 0xff00ff;

    /**
     * Passes the current ID to FunSDK.GetId with this object as the result handler and keeps
     * whatever it returns, so the next call starts from the last returned value; it is
     * synchronized so two callers cannot interleave the read and the write of _msgId.
     */
    public synchronized int GetId() {
        _msgId = FunSDK.GetId(_msgId, this);
        return _msgId;
    }

    public GuideFragment(int type) {
        mType = type;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guide, container, false);
        mIvGuide = view.findViewById(R.id.iv_guide_fragment);
        mTvGuide = view.findViewById(R.id.tv_guide_fragment);
        // This is the default image; setImageBackground replaces it only for types 1 to 3, so any
        // other type, such as 0, keeps this second guide picture.
        mIvGuide.setImageResource(R.drawable.ic_start_up_guide_2);
        setImageBackground(mType);
        if (mType == 3) {
            mTvGuide.setVisibility(View.VISIBLE);
            mTvGuide.setText(FunSDK.TS("TR_Enjoy_App"));
            mIvGuide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    login();
                }
            });
        }
        // This listener is set for every type, so the button leads to login whenever it is
        // visible.
        mTvGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("apple-fragment","click");
                login();
            }
        });
        return view;
    }

    private void login() {
        // The SDK is initialised before the attribute is set and before the login screen opens.
        FunSDK.MyInitNetSDK();
        // Falls back to 1 when the preference has never been saved.
        int type = PreferenceHelper.getInstance(getContext()).getInt("auto_dl_upgrade_type", 1);
        FunSDK.SetIntAttr(GetId(), 5, type);
        Intent intent = new Intent(getContext(), LoginPageActivity.class);
        // Lets LoginPageActivity see, by the simple class name, that this fragment opened it.
        intent.putExtra("fromActivity", this.getClass().getSimpleName());
        startActivity(intent);
    }

    public void setImageBackground(int number) {
        switch (number) {
            case 1:
                mIvGuide.setImageResource(R.drawable.ic_start_up_guide_1);
                break;
            case 2:
                mIvGuide.setImageResource(R.drawable.ic_start_up_guide_2);
                break;
            case 3:
                mIvGuide.setImageResource(R.drawable.ic_start_up_guide_3);
                break;
        }
    }

    @Override
    public int OnFunSDKResult(Message message, MsgContent msgContent) {
        return 0;
    }
}
