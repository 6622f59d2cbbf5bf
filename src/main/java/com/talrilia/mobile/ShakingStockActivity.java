/*
 * Shows the shake-for-a-stock screen and turns accelerometer readings into shake gestures.
 * setViewsProperty sizes the images, gets the accelerometer and prepares a network-error toast.
 * onResume registers this activity as the sensor listener and resets index, and onPause
 * unregisters it. onSensorChanged handles an event only when more than 100 ms have passed since
 * the last handled one, estimates a speed from the change in summed axes, and records the X value
 * of two fast samples. If their signs differ and the network is up, it calls onSensorChangedHandle
 * on the shaking-stock event interface by reflection, passing the event and the view map.
 */
package com.talrilia.mobile;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.mobile.activity.basic.SystemMenuBasicActivity;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.event.factory.EventInterfaceFactory;
import com.talrilia.mobile.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;
import java.util.HashMap;

public class ShakingStockActivity extends SystemMenuBasicActivity implements SensorEventListener {

    private Sensor sensor;
    private SensorManager sensorMgr;
    /**
     * Starts at -1, so the first event passes the 100 ms check; its diffTime is then huge, so the
     * first speed comes out near zero.
     */
    long lastUpdate = -1;
    private Toast toast;
    float x, y, z;
    /**
     * Axis values of the last handled sample, all zero until the first one.
     */
    float last_x = 0.0f, last_y = 0.0f, last_z = 0.0f;
    /**
     * Compared against the scaled speed computed in onSensorChanged, not a physical unit.
     */
    private static final int SHAKE_THRESHOLD = 400;
    /**
     * Slot in directionX for the next fast sample, 0 or 1.
     */
    private int index;
    private float[] directionX;

    @Override
    public String setLayoutName() {
        isshowpmd = 0;
        // Layout names are comma-joined, with the base class list after this screen's layout.
        return "shakingstock_layout," + super.setLayoutName();
    }

    @Override
    public String SetViewOnClickListener() {
        return super.SetViewOnClickListener();
    }

    @Override
    public void setViewsProperty() {
        isneedchangemenubg = true;
        super.setViewsProperty();
        ImageView shakingimagearrow = (ImageView) viewHashMapObj.get("shakingimagearrow");
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) shakingimagearrow.getLayoutParams();

        ImageView shakingimage = (ImageView) viewHashMapObj.get("shakingimage");
        LinearLayout.LayoutParams shakingimageParams = (LinearLayout.LayoutParams) shakingimage.getLayoutParams();
        // Width is a fraction of the screen width and height follows from the width; e.g. a 720 px
        // screen and a rate of 0.5 give 360 px, and height is 360 times the proportion.
        shakingimageParams.width = (int) (Utility.systemWidth * Utility.shakingImageRate);
        shakingimageParams.height = (int) (shakingimageParams.width * Utility.proportionShakingImage);
        shakingimage.setLayoutParams(shakingimageParams);
        TextView top = (TextView) viewHashMapObj.get("toptext");
        top.setText("摇摇股");
        // 菜单按钮Layout
        findViewById(R.id.menuBtnLayout).setMinimumHeight(getMenuBarMiniHeight());
        // The sensor is looked up here, so registerSensor in onResume relies on setViewsProperty
        // having run; getDefaultSensor returns null when the device has no accelerometer.
        sensorMgr = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensor = sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Two slots hold the X values of consecutive fast samples.
        directionX = new float[2];
        // Built once and reused whenever a shake is detected with no network.
        toast = Toast.makeText(this, this.getString(R.string.networkInfo), Toast.LENGTH_SHORT);
    }

    @Override
    public Object setEventHandlerInterface() throws ApplicationException {
        return EventInterfaceFactory.getShakingStockInterface();
    }

    @Override
    public boolean isRegisterReceiver() {
        return true;
    }

    @Override
    public boolean isNeedBindService() {
        return true;
    }

    @Override
    public boolean isMainActivity() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        registerSensor();
        // Reset so the first fast sample after resuming fills slot 0.
        index = 0;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        unRegisterSensor();
    }

    public void registerSensor() {
        sensorMgr.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
    }

    public void unRegisterSensor() {
        sensorMgr.unregisterListener(this);
    }

    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public void onSensorChanged(SensorEvent event) {
        long curTime = System.currentTimeMillis();
        // Events within 100 ms of the last handled one are dropped, and neither lastUpdate nor the
        // last_* values change for them.
        if ((curTime - lastUpdate) > 100) {
            long diffTime = (curTime - lastUpdate);
            lastUpdate = curTime;
            x = event.values[SensorManager.DATA_X];
            y = event.values[SensorManager.DATA_Y];
            z = event.values[SensorManager.DATA_Z];
            // Speed is the absolute change of x+y+z over the elapsed milliseconds, times 10000;
            // e.g. a change of 6 over 120 ms gives 500, above 400, while 4 over 120 ms gives about
            // 333 and is ignored.
            float speed = Math.abs(x + y + z - last_x - last_y - last_z) / diffTime * 10000;
            if (speed > SHAKE_THRESHOLD) {
                // 记录两次晃动的X方向，方向相反时视为一次摇动
                directionX[index] = x;
                // Once slot 1 is filled, index goes to -1 so the increment below brings it back to
                // 0, whether or not the directions differed.
                if (index >= 1) {
                    index = -1;
                    // Opposite signs mean the phone moved back and forth along X; e.g. 5.2 then
                    // -4.8 counts, 5.2 then 3.0 does not, and a zero in either slot never counts.
                    if ((directionX[0] > 0 && directionX[1] < 0) || (directionX[0] < 0 && directionX[1] > 0)) {
                        if (Util.isNetworkConnected() == false) {
                            // With no network the pair is dropped with index 0, and the return
                            // skips both the increment and the last_* update, so the next speed is
                            // measured against the older values.
                            index = 0;
                            Util.toastCancel(toast);
                            toast.show();
                            return;
                        }
                        try {
                            // Exceptions thrown by the handler are swallowed, so detection carries
                            // on with the next pair.
                            SensorChangedHandlerProxy(event, viewHashMapObj, EventInterfaceFactory
                                    .getShakingStockInterface());
                        } catch (ApplicationException e) {
                        }
                    }
                }
                index++;
            }
            last_x = x;
            last_y = y;
            last_z = z;
        }
    }

    /**
     * Only 0 or 1 are valid, since the next fast sample writes directionX[index] in the two-slot
     * array.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    private void SensorChangedHandlerProxy(SensorEvent event, HashMap<String, Object> hashMapObj,
            Object eventHandlerObj) throws ApplicationException {
        // 通过反射调用传感器变化处理函数
        try {
            String methodName = "onSensorChangedHandle";
            // The handler must declare a public onSensorChangedHandle(SensorEvent, HashMap), since
            // getMethod finds only public methods; if none exists, the exception is caught and
            // nothing is called.
            Method objMethod = eventHandlerObj.getClass().getMethod(methodName, new Class[] { SensorEvent.class,
                    HashMap.class });
            try {
                objMethod.invoke(eventHandlerObj, new Object[] { event, hashMapObj });
            } catch (Exception ex) {
                ex.getMessage();
            }
        } catch (Exception ex) {
            ex.getMessage();
        }
    }
}
