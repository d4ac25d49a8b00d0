package com.sydevia.activity.announcement.presenter;

import com.sydevia.activity.announcement.entity.NoticeMessageEntity;
import com.sydevia.activity.announcement.entity.PostDataWrapper;
import com.sydevia.activity.announcement.view.NoticeMessageItemFragment;
import com.sydevia.activity.announcement.view.NoticeMessageListActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The type Notice message item presenter.
 */
public class NoticeMessageItemPresenter {

    private NoticeMessageItemFragment mView;

    private NoticeMessageEntity mNoticeItem;

    private boolean mShowAgain;

    /**
     * Instantiates a new Notice message item presenter.
     *
     * @param view the view
     */
    public NoticeMessageItemPresenter(NoticeMessageItemFragment view) {
        // Sticky subscription: a wrapper posted before this registers is still delivered during
        // registration, so the view is set first.
        this.mView = view;
        EventBus.getDefault().register(this);
    }

    /**
     * Get notice message.
     *
     * @param wrapper the wrapper
     */
    @Subscribe(sticky = true)
    public void getNoticeMessage(PostDataWrapper<NoticeMessageEntity> wrapper) {
        // Wrappers are accepted only when their name equals the list activity's simple class name,
        // which NoticeMessageListPresenter.sendItemData sends.
        if (!wrapper.getName().equals(NoticeMessageListActivity.class.getSimpleName())) {
            return;
        }
        // A negative position turns on showAgain, which lets the fragment post its hide event on
        // back.
        if (wrapper.getPosition() < 0) {
            setShowAgain(true);
        } else {
            setShowAgain(false);
        }
        this.mNoticeItem = wrapper.getObject();
        mView.initData(mNoticeItem.getTitle(), mNoticeItem.getCreateTime(), mNoticeItem.getContent());
    }

    /**
     * Is show again boolean.
     *
     * @return the boolean
     */
    public boolean isShowAgain() {
        return mShowAgain;
    }

    /**
     * Sets show again.
     *
     * @param showAgain the show again
     */
    public void setShowAgain(boolean showAgain) {
        this.mShowAgain = showAgain;
    }

    /**
     * On destroy.
     */
    public void onDestroy() {

        // Clears every sticky event on the default bus, not just this presenter's wrapper.
        EventBus.getDefault().removeAllStickyEvents();

        EventBus.getDefault().unregister(this);

    }

}
