/*
 * Edits up to three integer parameters of the indicator selected by
 * TargetManager.TARGET_SET_INDEX, each shown as an EditText paired with a SeekBar whose range is
 * the parameter's max minus min. initView wires the views and calls initTargetData, which reads
 * the current values, bounds and info texts from TargetManager. Typing moves the bar through
 * editChangeAction, and dragging rewrites the text through seekBarListener. The two static flags
 * stop each change from echoing back into the other control. onPause writes the typed values back
 * into the TargetManager value array, but only when every shown value lies within its bounds.
 */
package com.talrilia.mobile.FundDetails.Activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talrilia.mobile.R;
import com.talrilia.mobile.data.entity.TargetManager;
import com.hxdataanalytics.manager.HXDataAnalytics;
import com.umeng.analytics.MobclickAgent;

public class FundTargetActivity extends Activity {

    
    /**
     * Index into every TargetManager table used here; it is copied once from
     * TargetManager.TARGET_SET_INDEX in initView.
     */
    private int targetSetIndex;
    private TextView targetEditText1,targetEditText2,targetEditText3;
    private TextView targetEditInfo1,targetEditInfo2,targetEditInfo3;
    private EditText targetEdit1,targetEdit2, targetEdit3;
    private SeekBar targetSeekBar1,targetSeekBar2,targetSeekBar3;
    private TextView targetSeekMinText1,targetSeekMinText2,targetSeekMinText3;
    private TextView targetSeekMaxText1,targetSeekMaxText2,targetSeekMaxText3;
    private Button targetDefaultBtn;
    private TextView targetInfoTitle,targetInfoContentyuanli,targetInfoContentyongfa;
    private RelativeLayout targetSetLayout1,targetSetLayout2,targetSetLayout3;
    /**
     * When true, initTargetData shows each parameter's target_info text under its row; otherwise
     * those rows are hidden.
     */
    private boolean isShowInfoBoo;
    
    private String[] targetArrayStrsyuanli;
    private String[] targetArrayStrsyongfa;
    /**
     * Per-parameter bounds as strings, with [i][0] the minimum and [i][1] the maximum, parsed
     * again on every check; it is set in initTargetData and read by every listener.
     */
    private String[][] targetMaxMin;
    
    // 使用seekbar改变editText的值的时候，防止去触发editText的事件
    private static boolean seekBarChangeBoo;
    // 使用editText改变seekbar的值，防止触发了seekbar的事件
    private static boolean editChangeBoo;
    
    private RelativeLayout back;
    private TextView toptext;
    public boolean isneedchangemenubg = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fund_target_set);
        initView();
    }
    
    private void initView() {
        isneedchangemenubg = false;
        // Calls the configuration handler once with the current configuration, so whatever it does
        // also runs at startup and not only on a later configuration change.
        onConfigurationChanged(getResources().getConfiguration());
        // Both guards start cleared so the first setText calls in initTargetData reach
        // editChangeAction and position the seek bars.
        seekBarChangeBoo = false;
        editChangeBoo = false;
        targetSetIndex = TargetManager.TARGET_SET_INDEX;
        isShowInfoBoo = TargetManager.isShowInfo(targetSetIndex);
        back = (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toptext = (TextView) findViewById(R.id.fundtoptext);
        toptext.setText(TargetManager.NEW_TARGET_STR[targetSetIndex]);
        targetSetLayout1 = (RelativeLayout) findViewById(R.id.fundtargetSetLayout1);
        targetSetLayout2 = (RelativeLayout) findViewById(R.id.fundtargetSetLayout2);
        targetSetLayout3 = (RelativeLayout) findViewById(R.id.fundtargetSetLayout3);
        
        targetEditInfo1 = (TextView) findViewById(R.id.fundtargetEditInfo1);
        targetEditInfo2 = (TextView) findViewById(R.id.fundtargetEditInfo2);
        targetEditInfo3 = (TextView) findViewById(R.id.fundtargetEditInfo3);
        
        targetEdit1 = (EditText) findViewById(R.id.fundtargetEdit1);
        targetEdit2 = (EditText) findViewById(R.id.fundtargetEdit2);
        targetEdit3 = (EditText) findViewById(R.id.fundtargetEdit3);
        targetEditText2 = (TextView) findViewById(R.id.fundtargetEditText2);
        // Every EditText gets a watcher for its own row index plus the shared key listener that
        // raises editChangeBoo while a key is held.
        targetEdit1.addTextChangedListener(textWatcher1);
        targetEdit1.setOnKeyListener(keyListener);
        targetEdit2.addTextChangedListener(textWatcher2);
        targetEdit2.setOnKeyListener(keyListener);
        targetEdit3.addTextChangedListener(textWatcher3);
        targetEdit3.setOnKeyListener(keyListener);
        
        targetSeekMinText1 = (TextView) findViewById(R.id.fundtargetSeekMinText1);
        targetSeekMaxText1 = (TextView) findViewById(R.id.fundtargetSeekMaxText1);
        targetSeekMinText2 = (TextView) findViewById(R.id.fundtargetSeekMinText2);
        targetSeekMaxText2 = (TextView) findViewById(R.id.fundtargetSeekMaxText2);
        targetSeekMinText3 = (TextView) findViewById(R.id.fundtargetSeekMinText3);
        targetSeekMaxText3 = (TextView) findViewById(R.id.fundtargetSeekMaxText3);
        
        targetSeekBar1 = (SeekBar) findViewById(R.id.fundtargetSeekBar1);
        targetSeekBar2 = (SeekBar) findViewById(R.id.fundtargetSeekBar2);
        targetSeekBar3 = (SeekBar) findViewById(R.id.fundtargetSeekBar3);
        targetSeekBar1.setOnSeekBarChangeListener(seekBarListener);
        targetSeekBar2.setOnSeekBarChangeListener(seekBarListener);
        targetSeekBar3.setOnSeekBarChangeListener(seekBarListener);
        
        targetInfoTitle = (TextView) findViewById(R.id.fundtargetInfoTitle);
        targetInfoContentyuanli = (TextView) findViewById(R.id.fundtargetInfoyuanli);
        targetInfoContentyongfa = (TextView) findViewById(R.id.fundtargetInfoyongfa);
        // The title is the indicator name from TargetManager.TARGET_STR followed by the suffix 说明,
        // which means "description".
        targetInfoTitle.setText(TargetManager.TARGET_STR[targetSetIndex]+"说明");
        
        targetDefaultBtn = (Button) findViewById(R.id.fundtargetDefaultBtn);
        targetDefaultBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The flags are cleared before defaults are written so each setText reaches
                // editChangeAction and the seek bars follow the new text.
                seekBarChangeBoo = false;
                editChangeBoo = false;
                setDefaultValue();
            }
        });
        
        targetArrayStrsyuanli = getResources().getStringArray(R.array.fundtargetInfoyuanli);
        targetArrayStrsyongfa = getResources().getStringArray(R.array.fundtargetInfoyongfa);
        
        // Both explanation arrays are indexed by targetSetIndex, so each string-array resource
        // needs an entry for every index that can be selected.
        targetInfoContentyuanli.setText(targetArrayStrsyuanli[targetSetIndex]);
        targetInfoContentyongfa.setText(targetArrayStrsyongfa[targetSetIndex]);
        
        initTargetData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.target_set, menu);
        return true;
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        HXDataAnalytics.onPause(this);
        seekBarChangeBoo = false;
        editChangeBoo = false;
        // Saves on every pause, including the one caused by finish() from the back button, so
        // leaving the screen is the only commit point.
        updateTargetData(targetMaxMin);
        MobclickAgent.onPause(this);	//友盟统计
    }
    
/**
 * Fills rows 1 to 3 from the current values, where row n is shown only when target_value has at
 * least n entries. Any exception, such as a bad bound string or a missing entry, is printed and
 * leaves the screen partly set up.
 */
private void initTargetData(){
    try {
        String[] targetValues = TargetManager.target_value.get(targetSetIndex);
        targetMaxMin = TargetManager.target_maxmin.get(targetSetIndex);
        String[] targetInfos = TargetManager.target_info.get(targetSetIndex);
        int targetValueLength = targetValues.length;
        if(targetValueLength > 0){
            targetSetLayout1.setVisibility(View.VISIBLE);
            // Rows 2 and 3 are hidden first and shown again only when the value array is long
            // enough, so an indicator with one parameter shows a single row.
            targetSetLayout2.setVisibility(View.GONE);
            targetSetLayout3.setVisibility(View.GONE);
            
            int min1 = Integer.parseInt(targetMaxMin[0][0].trim());
            int max1 = Integer.parseInt(targetMaxMin[0][1].trim());
            // The bar range is shifted to start at 0, so min 5 and max 60 give a bar of 0..55.
            // setMax runs before setText so the watcher's setProgress lands inside the new range.
            targetSeekBar1.setMax(max1-min1);
            seekBarChangeBoo = false;
            // This setText fires textWatcher1, which calls editChangeAction, so the seek bar takes
            // its initial position from the text.
            targetEdit1.setText(targetValues[0]);
            targetSeekMinText1.setText(targetMaxMin[0][0]);
            targetSeekMaxText1.setText(targetMaxMin[0][1]);
            if(isShowInfoBoo){
                targetEditInfo1.setText(targetInfos[0]);
                targetEditInfo1.setVisibility(View.VISIBLE);
            }else{
                targetEditInfo1.setVisibility(View.GONE);
            }
            
            if(targetValueLength >= 2){
                targetSetLayout2.setVisibility(View.VISIBLE);
                
                int min2 = Integer.parseInt(targetMaxMin[1][0].trim());
                int max2 = Integer.parseInt(targetMaxMin[1][1].trim());
                targetSeekBar2.setMax(max2-min2);
                seekBarChangeBoo = false;
                targetEdit2.setText(targetValues[1]);
                targetSeekMinText2.setText(targetMaxMin[1][0]);
                targetSeekMaxText2.setText(targetMaxMin[1][1]);
                if(isShowInfoBoo){
                    targetEditInfo2.setText(targetInfos[1]);
                    targetEditInfo2.setVisibility(View.VISIBLE);
                }else{
                    targetEditInfo2.setVisibility(View.GONE);
                }
            }
            
            if(targetValueLength >= 3){
                targetSetLayout3.setVisibility(View.VISIBLE);
                
                int min3 = Integer.parseInt(targetMaxMin[2][0].trim());
                int max3 = Integer.parseInt(targetMaxMin[2][1].trim());
                targetSeekBar3.setMax(max3-min3);
                seekBarChangeBoo = false;
                targetEdit3.setText(targetValues[2]);
                targetSeekMinText3.setText(targetMaxMin[2][0]);
                targetSeekMaxText3.setText(targetMaxMin[2][1]);
                if(isShowInfoBoo){
                    targetEditInfo3.setText(targetInfos[2]);
                    targetEditInfo3.setVisibility(View.VISIBLE);
                }else{
                    targetEditInfo3.setVisibility(View.GONE);
                }
            }
            
            // Index 1 shows blank padding in place of the unit label 日 ("day") beside the second
            // field.
            if(targetSetIndex == 1){
                targetEditText2.setText("    ");
            }else{
                targetEditText2.setText("日");
            }
            
            // Runs last, once all shown fields hold their values, so the comparison with the
            // defaults sees every row.
            isDefaultValue(targetDefaultBtn);
        }
    } catch (Exception ex) {
        ex.printStackTrace();
    }
    
}

    /**
     * Each of these three returns a constant false and is not used anywhere in this class.
     */
    public boolean isRegisterReceiver() {
        return false;
    }

    public boolean isNeedBindService() {
        return false;
    }

    public boolean isMainActivity() {
        return false;
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen and the event is still passed to the superclass; onPause then
        // saves the values.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Validates the values row by row and returns without writing anything if any shown row is
     * empty, non-numeric or out of bounds. Only then does it assign the texts into the array
     * returned by target_value.get. For example, with bounds 5..60, the texts "10" and "70" save
     * nothing.
     */
    private void updateTargetData(String[][] maxMin){
        try {
            String[] targetValues = TargetManager.target_value.get(targetSetIndex);
            int targetValueLength = targetValues.length;
            if(targetValueLength > 0){
                String value1 = targetEdit1.getText().toString();
                if(isValueUsed(maxMin, value1, 0)){
                    String value2 = null;
                    String value3 = null;
                    if(targetValueLength >= 2){
                        value2 = targetEdit2.getText().toString();
                        if(!isValueUsed(maxMin, value2, 1)){
                            return;
                        }
                    }
                    if(targetValueLength >= 3){
                        value3 = targetEdit3.getText().toString();
                        if(!isValueUsed(maxMin, value3, 2)){
                            return;
                        }
                    }
                    
                    if(value1 != null){
                        targetValues[0] = value1;
                    }
                    if(value2 != null && targetValueLength >= 2){
                        targetValues[1] = value2;
                    }
                    // When the length is at least 3, value2 was read in the previous block and is
                    // non-null, so this test passes whenever row 3 was validated.
                    if(value2 != null && targetValueLength >= 3){
                        targetValues[2] = value3;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Compares each shown text with target_default as an exact string, so "05" against a default
     * of "5" counts as changed. The first difference enables the button with white text and
     * returns. Only when all rows match is it disabled in grey, and with an empty default array
     * the button is left untouched.
     */
    private void isDefaultValue(Button Btn){
        String[] defaultValues = TargetManager.target_default.get(targetSetIndex);
        int targetValueLength = defaultValues.length;
        if(targetValueLength > 0){
            String value1 = targetEdit1.getText().toString();
            if(!value1.equals(defaultValues[0])){
                Btn.setEnabled(true);
                Btn.setTextColor(Color.WHITE);
                Btn.setBackgroundResource(R.drawable.navi_item_background);
                return;
            }
            
            if(targetValueLength >= 2){
                String value2 = targetEdit2.getText().toString();
                if(!value2.equals(defaultValues[1])){
                    Btn.setEnabled(true);
                    Btn.setTextColor(Color.WHITE);
                    Btn.setBackgroundResource(R.drawable.navi_item_background);
                    return;
                }
            }
            if(targetValueLength >= 3){
                String value3 = targetEdit3.getText().toString();
                if(!value3.equals(defaultValues[2])){
                    Btn.setEnabled(true);
                    Btn.setTextColor(Color.WHITE);
                    Btn.setBackgroundResource(R.drawable.navi_item_background);
                    return;
                }
            }
            Btn.setEnabled(false);
            Btn.setTextColor(0xFFC4C4C4);
            Btn.setBackgroundResource(R.drawable.navi_item_disable_background);
        }
    }
    
    /**
     * 采用默认值的状态
     */
    private void setDefaultValue(){
        try {
            String[] targetDefaultValues = TargetManager.target_default.get(targetSetIndex);
            int targetValueLength = targetDefaultValues.length;
            if(targetValueLength > 0){
                setEditValue(targetEdit1,targetDefaultValues[0]);
                if(targetValueLength >= 2){
                    setEditValue(targetEdit2,targetDefaultValues[1]);
                }
                if(targetValueLength >= 3){
                    setEditValue(targetEdit3,targetDefaultValues[2]);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Puts the caret after the new text; a null value throws at length() after the text has
     * already been set.
     */
    private void setEditValue(EditText editText,String value){
        editText.setText(value);
        int length = value.length();
        editText.setSelection(length);
    }
    
    /**
     * 拖动seekBar的时候，把未超过max的值同步到对应的editText
     * */ 
    SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            
        }
        
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            
        }
        
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                boolean fromUser) {
            // editChangeBoo is true while a key is held or while editChangeAction itself calls
            // setProgress, so progress changes made from the text do not rewrite the text.
            if(!editChangeBoo){
                // Raising seekBarChangeBoo makes the watcher triggered by setEditValue skip
                // editChangeAction, so the text is not parsed and pushed back into the bar.
                seekBarChangeBoo = true;
                editChangeBoo = false;
                int seekBarId = seekBar.getId();
                if(seekBarId == R.id.fundtargetSeekBar1){
                    // Converts the bar position back to a parameter value by adding the minimum,
                    // so with min 5 a progress of 10 writes "15" into the field.
                    if(!isOverMax(targetMaxMin, progress, 0)){
                        setEditValue(targetEdit1,getProgressValue(targetMaxMin, progress, 0));
                    }
                }else if(seekBarId == R.id.fundtargetSeekBar2){
                    if(!isOverMax(targetMaxMin, progress, 1)){
                        setEditValue(targetEdit2,getProgressValue(targetMaxMin, progress, 1));
                    }
                }else if(seekBarId == R.id.fundtargetSeekBar3){
                    if(!isOverMax(targetMaxMin, progress, 2)){
                        setEditValue(targetEdit3,getProgressValue(targetMaxMin, progress, 2));
                    }
                }
                seekBarChangeBoo = false;
                
                // The button is refreshed after the flag is lowered because dragging can move a
                // value onto or away from its default.
                isDefaultValue(targetDefaultBtn);
            }
        }
    };
    
    /**
     *  设置editText的值改变的时候，判断值是否超过设定范围
     *  在范围内则同步到seekBar
     * */ 
    TextWatcher textWatcher1 = new TextWatcher() {
        
        // oldStr holds the text from just before the edit and is the value restored when the new
        // text goes over the maximum.
        private String newStr;
        private String oldStr;

        @Override
        public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            newStr = s.toString();
            // Passes this row's index, 0, so editChangeAction checks the first bound pair and
            // moves targetSeekBar1.
            editChangeAction(targetMaxMin, newStr, oldStr, 0);
        }
        
        @Override
        public void beforeTextChanged(CharSequence s,int arg1, int arg2, int arg3) {
            oldStr = s.toString();
        }
        
        @Override
        public void afterTextChanged(Editable s) {
            isDefaultValue(targetDefaultBtn);
        }
    };
    TextWatcher textWatcher2 = new TextWatcher() {
        
        private String newStr;
        private String oldStr;
        @Override
        public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            newStr = s.toString();
            editChangeAction(targetMaxMin, newStr, oldStr, 1);
        }
        
        @Override
        public void beforeTextChanged(CharSequence s,int arg1, int arg2, int arg3) {
            oldStr = s.toString();
        }
        @Override
        public void afterTextChanged(Editable s) {
            isDefaultValue(targetDefaultBtn);
        }
    };
    TextWatcher textWatcher3 = new TextWatcher() {
        
        private String newStr;
        private String oldStr;
        @Override
        public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            newStr = s.toString();
            editChangeAction(targetMaxMin, newStr, oldStr, 2);
        }
        
        @Override
        public void beforeTextChanged(CharSequence s,int arg1, int arg2, int arg3) {
            oldStr = s.toString();
        }
        @Override
        public void afterTextChanged(Editable s) {
            isDefaultValue(targetDefaultBtn);
        }
    };
    
    /**
     * Shared by all three fields. It raises editChangeBoo on key down and clears both flags on key
     * up. It returns false so the EditText still handles the key.
     */
    View.OnKeyListener keyListener = new View.OnKeyListener() {
        
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if(event.getAction() == KeyEvent.ACTION_DOWN){
                editChangeBoo = true;
                seekBarChangeBoo = false;
            }else if(KeyEvent.ACTION_UP == event.getAction()){
                editChangeBoo = false;
                seekBarChangeBoo = false;
            }
            return false;
        }
    };
    /**
     * Syncs one field's new text into its seek bar unless the text was written by the bar itself.
     * Empty text does nothing. Non-numeric or overflowing text makes parseInt throw, which is
     * caught and ignored.
     */
    private void editChangeAction(String[][] maxMin,String newStr,String oldStr,int index){
        try {
            if(!seekBarChangeBoo){
                if(newStr == null || "".equals(newStr)){
                    return ;
                }
                int progress = Integer.parseInt(newStr);
                // In range: the bar moves to value minus min, and editChangeBoo is held around
                // setProgress so seekBarListener does not write the text back.
                if(isValueUsed(maxMin, progress, index)){
                    editChangeBoo = true;
                    switch (index) {
                    case 0:
                        targetSeekBar1.setProgress(getValue(maxMin, progress, 0));
                        break;
                    case 1:
                        targetSeekBar2.setProgress(getValue(maxMin, progress, 1));
                        break;
                    case 2:
                        targetSeekBar3.setProgress(getValue(maxMin, progress, 2));
                        break;

                    default:
                        break;
                    }
                    editChangeBoo = false;
                }else if(isOverMax(maxMin, progress, index)){
                    switch (index) {
                    case 0:
                        setEditValue(targetEdit1, oldStr);
                        break;
                    case 1:
                        setEditValue(targetEdit2, oldStr);
                        break;
                    case 2:
                        setEditValue(targetEdit3, oldStr);
                        break;
                    default:
                        break;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Inclusive bounds check. A value equal to min or max is accepted, and an unparseable bound
     * gives false.
     */
    private boolean isValueUsed(String[][] maxMin,int progress,int index){
        boolean result = true;
        try {
            String[] tempMaxMin = maxMin[index];
            int min = Integer.valueOf(tempMaxMin[0].trim());
            int max = Integer.valueOf(tempMaxMin[1].trim());
            if(progress < min || progress > max){
                result = false;
            } 
        } catch (Exception ex) {
            ex.printStackTrace();
            result = false;
        }
        return result;
    }
    
    /**
     * Same inclusive check for raw text. Null, empty or non-numeric text returns false, so onPause
     * refuses to save.
     */
    private boolean isValueUsed(String[][] maxMin,String value,int index){
        boolean result = true;
        try {
            if(value == null || "".equals(value)){
                return false;
            }
            int progress = Integer.valueOf(value);
            String[] tempMaxMin = maxMin[index];
            int min = Integer.valueOf(tempMaxMin[0].trim());
            int max = Integer.valueOf(tempMaxMin[1].trim());
            if(progress < min || progress > max){
                result = false;
            } 
        } catch (Exception ex) {
            ex.printStackTrace();
            result = false;
        }
        return result;
    }
    
    /**
     * True only when progress is strictly above max. An unparseable bound counts as not over, so
     * callers go on.
     */
    private boolean isOverMax(String[][] maxMin,int progress,int index){
        boolean result = true;
        try {
            int max = Integer.valueOf(maxMin[index][1].trim());
            if(progress <= max){
                result = false;
            } 
        } catch (Exception ex) {
            ex.printStackTrace();
            result = false;
        }
        return result;
    }
    
    /**
     * Maps bar progress to a parameter value as progress + min, raised to min if the sum falls
     * below it. It returns an empty string if the minimum cannot be parsed.
     */
    private String getProgressValue(String[][] maxMin,int progress,int index){
        String tempValue = "";
        try {
            int min = Integer.valueOf(maxMin[index][0].trim());
            int value = progress + min;
            if(value < min){
                value = min;
            }
            
            tempValue = String.valueOf(value);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return tempValue;
    }
    
    /**
     * Maps a parameter value to bar progress as value - min, clamped at 0. For example, min 5 and
     * value 20 give progress 15. If the minimum cannot be parsed, the value itself is used,
     * clamped the same way.
     */
    private int getValue(String[][] maxMin,int progress,int index){
        int value = progress;
        try {
            int min = Integer.valueOf(maxMin[index][0].trim());
            value = progress - min;
            if(value <= 0){
                value = 0;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if(value <= 0){
                value = 0;
            }
        }
        return value;
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        // Both analytics resume calls pair with the pause calls in onPause.
        HXDataAnalytics.onResume(this);
        MobclickAgent.onResume(this);	//友盟统计
    }
}
