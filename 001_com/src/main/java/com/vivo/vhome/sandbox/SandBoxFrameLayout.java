/*
 * Draws a demo room of virtual devices as layered images and animates them on and off. A tap on an
 * invisible hit area toggles the matching SandBoxDevice in the DeviceControlManager singleton and
 * passes its new action code to the ControlCallback; nothing is animated at that point. Animation
 * happens in updateDeviceState, which finds the device whose on or off code equals the given
 * action, plays that device's animation and moves the manager's next control time forward. refresh
 * reconciles the room with a state string, toggling and animating each device whose current action
 * code is absent from it.
 */
package com.vivo.vhome.sandbox;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.utils.AnimUtils;
import com.vivo.vhome.utils.LogUtils2;

public class SandBoxFrameLayout extends FrameLayout implements View.OnClickListener {
    private ImageView modelBg;    // 背景图
    private ImageView curtainOpen;    // 窗帘开启状态
    private ImageView curtainFloat;   // 窗帘悬浮静止状态
    private ImageView curtainClose;   // 窗帘关闭状态
    private ImageView tv;           // 电视
    private ImageView cleaner;      // 空净
    private ImageView humidifier;   //加湿
    private ImageView lamp;         //台灯
    private ImageView fan;          //风扇
    private ImageView light;        //吊灯
    private ImageView tableSet;     //桌面装饰
    private ImageView bench;        //长凳
    private ImageView tvContent;    //电视内容
    private ImageView cleanerBubble; //空净气泡
    private ImageView humidifierBubble; //加湿器气泡
    private ImageView fanLeaves;     //风扇叶子晃动
    private ImageView fanAnim;       //风扇风动画

    private ImageView plant;        //植物

    //窗帘点击区域
    private View curtainView;
    //电视点击区域
    private View tvView;
    //空净点击区域
    private View cleanerView;
    //加湿器点击区域
    private View humidifierView;
    //台灯点击区域
    private View lampView;
    //风扇点击区域
    private View fanView;
    //吊灯点击区域
    private View lightView;

    /**
     * Receives the action code produced by a tap; while it is null, taps are ignored and no device
     * state changes.
     */
    private ControlCallback controlCallback;

    /**
     * Every constructor inflates the same layout, so the view behaves the same whether it is
     * created in code or from XML.
     */
    public SandBoxFrameLayout(Context context) {
        super(context);
        initViews(context);
    }

    public SandBoxFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SandBoxFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public SandBoxFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with attachToRoot true makes this FrameLayout the parent, so the findViewById
        // calls below find the inflated children.
        LayoutInflater.from(context).inflate(R.layout.layout_sandbox, this, true);
        modelBg = findViewById(R.id.model_bg);
        curtainOpen = findViewById(R.id.curtain_open);
        curtainFloat = findViewById(R.id.curtain_float);
        curtainClose = findViewById(R.id.curtain_close);
        tv = findViewById(R.id.tv);
        cleaner = findViewById(R.id.cleaner);
        humidifier = findViewById(R.id.humidifier);
        lamp = findViewById(R.id.lamp);
        fan = findViewById(R.id.fan);
        light = findViewById(R.id.light);
        tableSet = findViewById(R.id.table_set);
        bench = findViewById(R.id.bench);
        tvContent = findViewById(R.id.tv_content);
        cleanerBubble = findViewById(R.id.cleaner_bubble);
        humidifierBubble = findViewById(R.id.humidifier_bubble);
        fanLeaves = findViewById(R.id.fan_leaves);
        fanAnim = findViewById(R.id.fan_anim);
        plant = findViewById(R.id.plant);

        curtainView = findViewById(R.id.curtain_view);
        tvView = findViewById(R.id.tv_view);
        cleanerView = findViewById(R.id.cleaner_view);
        humidifierView = findViewById(R.id.humidifier_view);
        lampView = findViewById(R.id.lamp_view);
        fanView = findViewById(R.id.fan_view);
        lightView = findViewById(R.id.light_view);
        // Only the hit-area views get click listeners. onClick then translates each hit area into
        // the view that doDeviceControlAction compares against.
        curtainView.setOnClickListener(this);
        tvView.setOnClickListener(this);
        cleanerView.setOnClickListener(this);
        humidifierView.setOnClickListener(this);
        lampView.setOnClickListener(this);
        fanView.setOnClickListener(this);
        lightView.setOnClickListener(this);
    }

    /**
     * Cancels ViewPropertyAnimator work on the background and the main device images when the view
     * leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        //停止动画
        cancelAnimations(modelBg, curtainOpen, curtainFloat, curtainClose, tv, cleaner, humidifier, lamp,
                fan, fanLeaves, light, tableSet, bench);
        super.onDetachedFromWindow();
    }

    /**
     * A null array is tolerated, and each view's animator is cancelled where it stands, leaving
     * properties at their current values.
     */
    private void cancelAnimations(View... views) {
        if (views != null) {
            for (View view : views) {
                final ViewPropertyAnimator animate = view.animate();
                if (animate != null) {
                    animate.cancel();
                }
            }
        }
    }

    public void setControlCallback(ControlCallback controlCallback) {
        this.controlCallback = controlCallback;
    }

    /**
     * Toggles the device behind the given view and reports its new action code to the callback
     * without animating anything; the picture changes only when updateDeviceState receives that
     * code. The tap is dropped when no callback is set or when canControl returns false.
     */
    private void doDeviceControlAction(View deviceView) {
        LogUtils2.d("SandBoxFrameLayout", "doDeviceControlAction");
        if (controlCallback == null) {
            return;
        }
        DeviceControlManager deviceManager = DeviceControlManager.getInstance();
        if (!deviceManager.canControl()) {
            //上个动画还没结束,忽略
            return;
        }
        SandBoxDevice sandBoxDevice = null;
        // Views are compared by reference against the image fields, except the curtain, whose hit
        // area is passed in directly. Any other view leaves sandBoxDevice null, and nothing is
        // reported.
        if (deviceView == light) {
            sandBoxDevice = deviceManager.getDevice("氛围灯/吊灯");
            if (sandBoxDevice.isOn()) {
                sandBoxDevice.turnOff();
            } else {
                sandBoxDevice.turnOn();
            }
        } else if (deviceView == fan) {
            sandBoxDevice = deviceManager.getDevice("风扇");
            if (sandBoxDevice.isOn()) {
                sandBoxDevice.turnOff();
            } else {
                sandBoxDevice.turnOn();
            }
        } else if (deviceView == lamp) {
            sandBoxDevice = deviceManager.getDevice("照明/台灯/落地灯");
            if (sandBoxDevice.isOn()) {
                sandBoxDevice.turnOff();
            } else {
                sandBoxDevice.turnOn();
            }
        } else if (deviceView == cleaner) {
            sandBoxDevice = deviceManager.getDevice("空气净化器");
            if (sandBoxDevice.isOn()) {
                sandBoxDevice.turnOff();
            } else {
                sandBoxDevice.turnOn();
            }
        } else if (deviceView == humidifier) {
            sandBoxDevice = deviceManager.getDevice("加湿器");
            if (sandBoxDevice.isOn()) {
                sandBoxDevice.turnOff();
            } else {
                sandBoxDevice.turnOn();
            }
        } else if (deviceView == tv) {
            sandBoxDevice = deviceManager.getDevice("电视");
            if (sandBoxDevice.isOn()) {
                sandBoxDevice.turnOff();
            } else {
                sandBoxDevice.turnOn();
            }
        } else if (deviceView == curtainView) {
            sandBoxDevice = deviceManager.getDevice("窗帘");
            if (sandBoxDevice.isOn()) {
                sandBoxDevice.turnOff();
            } else {
                sandBoxDevice.turnOn();
            }
        }

        // The reported value is the action after the toggle, for example the off code right after
        // a device that was on is switched off.
        if (sandBoxDevice != null) {
            controlCallback.onControlCode(sandBoxDevice.getCurrentAction());
        }

    }

    /**
     * 刷新
     */
    public void refresh(String deviceStates) {
        // A null or empty string returns before any device is touched.
        if (TextUtils.isEmpty(deviceStates)) {
            return;
        }
        DeviceControlManager deviceManager = DeviceControlManager.getInstance();
        // Devices are reconciled one at a time in a fixed order, and each mismatch starts its own
        // animation, so one refresh can start several animations together.
        SandBoxDevice lamp = deviceManager.getDevice("氛围灯/吊灯");
        LogUtils2.d("SandBoxFrameLayout", "refresh");
        refreshDevice(deviceStates, lamp);
        SandBoxDevice fan = deviceManager.getDevice("风扇");
        refreshDevice(deviceStates, fan);
        SandBoxDevice table_lamp = deviceManager.getDevice("照明/台灯/落地灯");
        refreshDevice(deviceStates, table_lamp);
        SandBoxDevice humidifier = deviceManager.getDevice("加湿器");
        refreshDevice(deviceStates, humidifier);
        SandBoxDevice air_cleaner = deviceManager.getDevice("空气净化器");
        refreshDevice(deviceStates, air_cleaner);
        SandBoxDevice tv = deviceManager.getDevice("电视");
        refreshDevice(deviceStates, tv);
        SandBoxDevice curtains = deviceManager.getDevice("窗帘");
        refreshDevice(deviceStates, curtains);
    }

    /**
     * Matching is by character: the current action code is cast to a char and searched for in the
     * state string. With an action code of 65, the device counts as in sync when the string
     * contains 'A'. When it is absent, the device is toggled and updateDeviceState animates the
     * new action.
     */
    private void refreshDevice(String deviceStates, SandBoxDevice sandBoxDevice) {
        if (!deviceStates.contains(String.valueOf((char) (sandBoxDevice.getCurrentAction())))) {
            sandBoxDevice.toggleState();
            updateDeviceState(sandBoxDevice.getCurrentAction());
        }

    }


    /**
     * Devices are checked in a fixed order, and the first whose on or off code equals the action
     * is handled; later devices are not examined. Each match sets the manager's next control time,
     * 250 ms ahead for most devices and the curtain animation length ahead for the curtain. A code
     * that matches no device changes nothing.
     */
    public void updateDeviceState(int action) {
        //灯
        DeviceControlManager deviceManager = DeviceControlManager.getInstance();
        boolean isExistAction = false;
        SandBoxDevice lightDevice = deviceManager.getDevice("氛围灯/吊灯");
        if (action == lightDevice.getOnAction()) {
            SandBoxDevice curtains = deviceManager.getDevice("窗帘");
            AnimUtils.switchOnImage(light, R.drawable.sandbox_img_light_on);
            isExistAction = true;
            // The table decoration has four images, one per light and curtain combination, so the
            // light branch reads the curtain state to pick one.
            if (curtains.isOn()) {
                //窗帘打开
                AnimUtils.switchOnImage(tableSet, R.drawable.sandbox_img_table_set_light_on_curtain_on);
            } else {
                //窗帘关闭
                AnimUtils.switchOnImage(tableSet, R.drawable.sandbox_img_table_set_light_on_curtain_off);
            }
        } else if (action == lightDevice.getOffAction()) {
            SandBoxDevice curtains = deviceManager.getDevice("窗帘");
            AnimUtils.switchOffImage(light, R.drawable.sandbox_img_light_off);
            isExistAction = true;
            if (curtains.isOn()) {
                //窗帘打开
                AnimUtils.switchOffImage(tableSet, R.drawable.sandbox_img_table_set_light_off_curtain_on);
            } else {
                //窗帘关闭
                AnimUtils.switchOffImage(tableSet, R.drawable.sandbox_img_table_set_light_off_curtain_off);
            }
        }

        if (isExistAction) {
            //屏蔽快速多次控制
            deviceManager.setNextControlTime(SystemClock.elapsedRealtime() + (250));
            return;
        }
        //风扇
        SandBoxDevice fanDevice = deviceManager.getDevice("风扇");
        if (action == fanDevice.getOnAction()) {
            // The fan uses two frame animations: the blades on fanLeaves and an airflow overlay on
            // fanAnim that is faded in before its frames start.
            AnimUtils.switchOnImage(fan,R.drawable.sandbox_img_fan_on);
            AnimUtils.startFrameAnimation(fanLeaves);
            AnimUtils.fadeIn(fanAnim, null, null);
            AnimUtils.startFrameAnimation(fanAnim);
            isExistAction = true;
        } else if (action == fanDevice.getOffAction()) {
            AnimUtils.switchOffImage(fan,R.drawable.sandbox_img_fan_off);
            AnimUtils.stopFrameAnimation(fanLeaves);
            // Stopping the airflow frames is passed to fadeOut as its runnable instead of being
            // done here, unlike the blades, which stop at once.
            AnimUtils.fadeOut(fanAnim, null, new Runnable() {
                @Override
                public void run() {
                    AnimUtils.stopFrameAnimation(fanAnim);
                }
            });
            isExistAction = true;
        }
        if (isExistAction) {
            deviceManager.setNextControlTime(SystemClock.elapsedRealtime() + (250));
            return;
        }

        //台灯
        SandBoxDevice table_lamp = deviceManager.getDevice("照明/台灯/落地灯");
        // The lamp only swaps between its on and off images, with no overlay.
        if (action == table_lamp.getOnAction()) {
            AnimUtils.switchOnImage(lamp, R.drawable.sandbox_img_lamp_on);
            isExistAction = true;
        } else if (action == table_lamp.getOffAction()) {
            AnimUtils.switchOffImage(lamp, R.drawable.sandbox_img_lamp_off);
            isExistAction = true;
        }

        if (isExistAction) {
            deviceManager.setNextControlTime(SystemClock.elapsedRealtime() + (250));
            return;
        }

        //加湿器
        SandBoxDevice humidifierDevice = deviceManager.getDevice("加湿器");
        // The humidifier, and the cleaner below, follow the fan's pattern with one bubble overlay.
        // The overlay is faded in and frame-animated, then faded out with its frames stopped from
        // the fadeOut runnable.
        if (action == humidifierDevice.getOnAction()) {
            AnimUtils.switchOnImage(humidifier,R.drawable.sandbox_img_humidifier_on);
            AnimUtils.fadeIn(humidifierBubble, null, null);
            AnimUtils.startFrameAnimation(humidifierBubble);
            isExistAction = true;
        } else if (action == humidifierDevice.getOffAction()) {
            AnimUtils.switchOffImage(humidifier,R.drawable.sandbox_img_humidifier_off);
            AnimUtils.fadeOut(humidifierBubble, null, new Runnable() {
                @Override
                public void run() {
                    AnimUtils.stopFrameAnimation(humidifierBubble);
                }
            });
            isExistAction = true;
        }
        if (isExistAction) {
            deviceManager.setNextControlTime(SystemClock.elapsedRealtime() + (250));
            return;
        }

        //空净
        SandBoxDevice air_cleaner = deviceManager.getDevice("空气净化器");
        if (action == air_cleaner.getOnAction()) {
            AnimUtils.switchOnImage(cleaner,R.drawable.sandbox_img_cleaner_on);
            AnimUtils.fadeIn(cleanerBubble, null, null);
            AnimUtils.startFrameAnimation(cleanerBubble);
            isExistAction = true;
        } else if (action == air_cleaner.getOffAction()) {
            AnimUtils.switchOffImage(cleaner,R.drawable.sandbox_img_cleaner_off);
            AnimUtils.fadeOut(cleanerBubble, null, new Runnable() {
                @Override
                public void run() {
                    AnimUtils.stopFrameAnimation(cleanerBubble);
                }
            });
            isExistAction = true;
        }
        if (isExistAction) {
            deviceManager.setNextControlTime(SystemClock.elapsedRealtime() + (250));
            return;
        }

        //电视
        SandBoxDevice tvDevice = deviceManager.getDevice("电视");
        // For the TV, only the content overlay changes, and starting its frames is passed to
        // fadeIn as the runnable instead of being called right after it.
        if (action == tvDevice.getOnAction()) {
            AnimUtils.fadeIn(tvContent, null, new Runnable() {
                @Override
                public void run() {
                    AnimUtils.startFrameAnimation(tvContent);
                }
            });
            isExistAction = true;
        } else if (action == tvDevice.getOffAction()) {
            AnimUtils.fadeOut(tvContent, null, new Runnable() {
                @Override
                public void run() {
                    AnimUtils.stopFrameAnimation(tvContent);
                }
            });
            isExistAction = true;
        }
        if (isExistAction) {
            deviceManager.setNextControlTime(SystemClock.elapsedRealtime() + (250));
            return;
        }

        //窗帘
        long delayTime = 0;
        // delayTime stays 0 unless a curtain branch runs. The curtain then uses its animation
        // length as the control lockout instead of 250 ms.
        SandBoxDevice curtains = deviceManager.getDevice("窗帘");
        if (action == curtains.getOnAction()) {
            // The three curtain layers occupy one spot, so all their frame animations are stopped
            // and only the layer for the new motion is shown before it starts.
            AnimUtils.stopFrameAnimation(curtainOpen);
            AnimUtils.stopFrameAnimation(curtainClose);
            AnimUtils.stopFrameAnimation(curtainFloat);
            curtainOpen.setVisibility(View.VISIBLE);
            curtainFloat.setVisibility(View.INVISIBLE);
            curtainClose.setVisibility(View.INVISIBLE);
            AnimUtils.startFrameAnimation(curtainOpen);
            // If the open animation lasts 1200 ms, the bright background, plant, bench and table
            // swaps are all delayed by 1200 ms, so the room lightens when opening finishes.
            delayTime = AnimUtils.getAnimationDuration(curtainOpen.getDrawable());
            AnimUtils.switchOnImageDelayed(modelBg, delayTime, R.drawable.sandbox_bg_bright);
            AnimUtils.switchOnImageDelayed(plant, delayTime, R.drawable.sandbox_img_plant_curtain_on);
            AnimUtils.fadeInDelayed(bench, delayTime, null, null);
            // As in the light branch, the table image variant depends on the other device, here
            // the light.
            SandBoxDevice lamp1 = deviceManager.getDevice("氛围灯/吊灯");
            if (lamp1.isOn()) {
                AnimUtils.switchOnImageDelayed(tableSet, delayTime, R.drawable.sandbox_img_table_set_light_on_curtain_on);
            } else {
                AnimUtils.switchOnImageDelayed(tableSet, delayTime, R.drawable.sandbox_img_table_set_light_off_curtain_on);
            }
            // Once opening finishes, the open layer is hidden and the floating layer takes over
            // with its own frame animation. Closing posts no such follow-up, so the close layer
            // stays the visible one.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    curtainOpen.setVisibility(View.INVISIBLE);
                    curtainFloat.setVisibility(View.VISIBLE);
                    curtainClose.setVisibility(View.INVISIBLE);
                    AnimUtils.startFrameAnimation(curtainFloat);
                }
            }, delayTime);
            isExistAction = true;
        } else if (action == curtains.getOffAction()) {
            AnimUtils.stopFrameAnimation(curtainOpen);
            AnimUtils.stopFrameAnimation(curtainClose);
            AnimUtils.stopFrameAnimation(curtainFloat);
            curtainOpen.setVisibility(View.INVISIBLE);
            curtainFloat.setVisibility(View.INVISIBLE);
            curtainClose.setVisibility(View.VISIBLE);
            AnimUtils.startFrameAnimation(curtainClose);
            delayTime = AnimUtils.getAnimationDuration(curtainClose.getDrawable());
            AnimUtils.switchOffImageDelayed(modelBg, delayTime, R.drawable.sandbox_bg_dark);
            AnimUtils.switchOffImageDelayed(plant, delayTime, R.drawable.sandbox_img_plant_curtain_off);
            // Closing mirrors opening with the dark background, and the bench fades out once the
            // close frames have had their full duration.
            AnimUtils.fadeOutDelayed(bench, delayTime, null, null);
            SandBoxDevice lamp1 = deviceManager.getDevice("氛围灯/吊灯");
            if (lamp1.isOn()) {
                AnimUtils.switchOffImageDelayed(tableSet, delayTime, R.drawable.sandbox_img_table_set_light_on_curtain_off);
            } else {
                AnimUtils.switchOffImageDelayed(tableSet, delayTime, R.drawable.sandbox_img_table_set_light_off_curtain_off);
            }
            isExistAction = true;
        }

        if (isExistAction) {
            // A 1200 ms curtain animation started at 10000 ms sets the next control time to 11200.
            deviceManager.setNextControlTime(SystemClock.elapsedRealtime() + (delayTime/*窗帘动画时长*/));
            return;
        }
    }

    @Override
    public void onClick(View view) {
        // Each hit area maps to the view that doDeviceControlAction compares against, except the
        // curtain, whose hit area is passed itself. The click is reported as a page-click event
        // whether or not the control went through.
        if (view == curtainView) {
            doDeviceControlAction(curtainView);
            DataReportHelper.reportVirPageClick("窗帘");
        } else if (view == tvView) {
            doDeviceControlAction(tv);
            DataReportHelper.reportVirPageClick("电视");
        } else if (view == cleanerView) {
            doDeviceControlAction(cleaner);
            DataReportHelper.reportVirPageClick("空气净化器");
        } else if (view == humidifierView) {
            doDeviceControlAction(humidifier);
            DataReportHelper.reportVirPageClick("加湿器");
        } else if (view == lampView) {
            doDeviceControlAction(lamp);
            DataReportHelper.reportVirPageClick("台灯");
        } else if (view == fanView) {
            doDeviceControlAction(fan);
            DataReportHelper.reportVirPageClick("风扇");
        } else if (view == lightView) {
            doDeviceControlAction(light);
            DataReportHelper.reportVirPageClick("吊灯");
        }
    }


}
