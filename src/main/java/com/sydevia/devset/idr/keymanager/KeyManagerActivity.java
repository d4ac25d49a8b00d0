/*
 * Shows and edits two parallel groups of key settings for the current device, each made of an
 * on/off switch, four selectable list items, a container and a collapsible region. loadConfig asks
 * the presenter for the settings, and showConfig writes such settings into the views. The title
 * bar's right icon reads the views back into booleans for saveConfig, and onSaveDone then closes
 * the screen. Both showConfig and saveConfig take the secondary group before the primary one.
 */
package com.sydevia.devset.idr.keymanager;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ui.controls.ButtonCheck;
import com.ui.controls.ListSelectItem;
import com.ui.controls.XTitleBar;
import com.sydevia.devset.idr.MVPBaseActivity;

import app.keyswitch.KeySwitchPresenter;
import app.keyswitch.KeySwitchPresenterImpl;
import app.keyswitch.KeySwitchView;

public class KeyManagerActivity extends MVPBaseActivity<KeySwitchPresenter> implements KeySwitchView {
    public ButtonCheck primaryKeySwitch;      // 主密钥开关
    public ButtonCheck secondaryKeySwitch;    // 副密钥开关
    public ListSelectItem[] primaryKeyItems;  // 主密钥列表数组
    public ListSelectItem[] secondaryKeyItems; // 副密钥列表数组
    public ViewGroup primaryKeyContainer;     // 主密钥容器
    public ViewGroup secondaryKeyContainer;   // 副密钥容器

    @Override
    public KeySwitchPresenter createPresenter() {
        return new KeySwitchPresenterImpl(this);
    }

    @Override
    public void initLayout() {
        super.initLayout();
        // The content view must be set before initViews, because its findViewById lookups search
        // that view and would find nothing otherwise.
        setContentView(2131427629);
        initViews();
    }

    private void initViews() {
        // 初始化开关控件
        primaryKeySwitch = (ButtonCheck) findViewById(2131232714);
        secondaryKeySwitch = (ButtonCheck) findViewById(2131233402);

        // 初始化主密钥列表项
        primaryKeyItems = new ListSelectItem[4];
        primaryKeyItems[0] = findViewById(2131232716);
        primaryKeyItems[1] = findViewById(2131232718);
        primaryKeyItems[2] = findViewById(2131232720);
        primaryKeyItems[3] = findViewById(2131232715);

        // 初始化副密钥列表项
        secondaryKeyItems = new ListSelectItem[4];
        secondaryKeyItems[0] = findViewById(2131233403);
        secondaryKeyItems[1] = findViewById(2131233406);
        secondaryKeyItems[2] = findViewById(2131233408);
        secondaryKeyItems[3] = findViewById(2131233405);

        // 初始化容器
        primaryKeyContainer = findViewById(2131232719);
        secondaryKeyContainer = findViewById(2131233407);

        // 设置标题栏
        XTitleBar titleBar = findViewById(2131231881);
        titleBar.setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                KeyManagerActivity.this.onBackPressed();
            }
        });

        // 设置保存按钮
        titleBar.setRightIvClick(new XTitleBar.OnRightClickListener() {
            // Saves the views' current state, not what was loaded: each switch gives isBtnChecked,
            // and each item counts as selected only when getRightValue() is exactly 1. The second
            // argument is -1 here, while loadConfig passes 0.
            @Override
            public void onRightClick() {
                // 保存设置
                presenter.saveConfig(
                        getCurrentDeviceSn(),
                        -1,
                        secondaryKeySwitch.isBtnChecked(), // 副密钥开关
                        new boolean[] { // 副密钥密钥选择
                                secondaryKeyItems[0].getRightValue() == 1,
                                secondaryKeyItems[1].getRightValue() == 1,
                                secondaryKeyItems[2].getRightValue() == 1,
                                secondaryKeyItems[3].getRightValue() == 1
                        },
                        primaryKeySwitch.isBtnChecked(), // 主密钥开关
                        new boolean[] { // 主密钥选择
                                primaryKeyItems[0].getRightValue() == 1,
                                primaryKeyItems[1].getRightValue() == 1,
                                primaryKeyItems[2].getRightValue() == 1,
                                primaryKeyItems[3].getRightValue() == 1
                        }
                );
            }
        });

        // 设置主密钥开关监听
        primaryKeySwitch.setOnButtonClick(new ButtonCheck.ButtonClickListener() {
            // Runs on each tap with the new state and only changes the view: a true value hides
            // the region and sets the first color. Nothing reaches the device until the save icon
            // is tapped.
            @Override
            public boolean onButtonClick(ButtonCheck check, boolean value) {
                // 根据开关状态切换主密钥区域的显示和背景色
                if (value) {
                    setVisibilityById(2131232717, View.GONE);
                    primaryKeyContainer.setBackgroundColor(getResources().getColor(2131035116));
                } else {
                    setVisibilityById(2131232717, View.VISIBLE);
                    primaryKeyContainer.setBackgroundColor(getResources().getColor(2131035119));
                }
                return true;
            }
        });

        // 设置副密钥开关监听
        secondaryKeySwitch.setOnButtonClick(new ButtonCheck.ButtonClickListener() {
            @Override
            public boolean onButtonClick(ButtonCheck check, boolean value) {
                // 根据开关状态切换副密钥区域的显示和背景色
                if (value) {
                    setVisibilityById(2131233404, View.GONE);
                    secondaryKeyContainer.setBackgroundColor(getResources().getColor(2131035116));
                } else {
                    setVisibilityById(2131233404, View.VISIBLE);
                    secondaryKeyContainer.setBackgroundColor(getResources().getColor(2131035119));
                }
                return true;
            }
        });
    }

    /**
     * Both selection arrays need at least four entries, since the loops run to the item arrays'
     * length of 4; a shorter one throws ArrayIndexOutOfBoundsException, and extra entries are
     * ignored.
     */
    @Override
    public void showConfig(
            boolean isSecondaryKeyEnabled,
            boolean[] secondaryKeySelections,
            boolean isPrimaryKeyEnabled,
            boolean[] primaryKeySelections
    ) {
        // 设置副密钥区域可见性
        setVisibilityById(2131233404, isSecondaryKeyEnabled ? View.VISIBLE : View.GONE);

        // 设置主密钥区域可见性和背景
        if (isPrimaryKeyEnabled) {
            setVisibilityById(2131232717, View.VISIBLE);
            primaryKeyContainer.setBackgroundColor(getResources().getColor(2131035119));
        } else {
            setVisibilityById(2131232717, View.GONE);
            primaryKeyContainer.setBackgroundColor(getResources().getColor(2131035116));
        }

        // 设置开关状态
        primaryKeySwitch.setBtnChecked(isPrimaryKeyEnabled);
        secondaryKeySwitch.setBtnChecked(isSecondaryKeyEnabled);

        // 设置副密钥选择状态
        for (int i = 0; i < secondaryKeyItems.length; i++) {
            // true becomes right image 1 and false becomes 0, the same value the save handler
            // tests with getRightValue() == 1.
            secondaryKeyItems[i].setRightImage(secondaryKeySelections[i] ? 1 : 0);
        }

        // 设置主密钥选择状态
        for (int i = 0; i < primaryKeyItems.length; i++) {
            primaryKeyItems[i].setRightImage(primaryKeySelections[i] ? 1 : 0);
        }
    }

    /**
     * Called once a save completes; the screen closes without reloading the saved values.
     */
    @Override
    public void onSaveDone() {
        finish(); // 保存完成后关闭当前界面
    }

    /**
     * The boolean argument is ignored; every call loads the current device's settings with 0 as
     * the second argument.
     */
    @Override
    public void loadConfig(boolean b) {
        // 加载配置信息
        presenter.loadConfig(getCurrentDeviceSn(), 0);
    }
}
