/*
 * Builds an on-screen search keyboard out of generated buttons inside the keyboardId container,
 * switching between a letter layout and a numeric layout held in currentSearchType.
 * initKeyboardView rebuilds every row from Utility's key tables, getButton makes each key with
 * this activity as its click listener, and onClick turns a key press into an event name handed to
 * the inherited eventHandlerProxy. setKeyboardActive, changeSearchType, resetKeyboard and
 * initKeyboardView act through the inherited viewHashMapObj and do nothing while it is null or
 * empty, so that map must be filled before they are called.
 */
package com.talrilia.mobile.activity.basic;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrilia.mobile.R;

public abstract class SystemSearchActivity extends SystemBasicActivity{
	/**
	 * Read by initKeyboardView to pick the key table and widths; only changeSearchType and
	 * setKeyboardActive (when showing) change it.
	 */
	private byte currentSearchType = 0;//当前搜索键盘类型：0=字母键盘，1=数字键盘
	/**
	 * Set inside initKeyboardView before any key is built, because getButton reads it for every
	 * button.
	 */
	private int keyFontSize;//键盘字体大小
	/**
	 * Filled from the launching intent's extras by getInitBundle and exposed through
	 * isHideAddBtn().
	 */
	protected boolean isHideAddBtn = false;
	@Override
	public void getInitBundle(){
    	//先拿到传来的intent，然后根据intent获取bundle，然后根据bundle再获取存储在intent中的key-value
    	
		Intent i = getIntent();	
		// A null intent leaves the flag as it was; missing extras reset it to false, and a bundle
		// without the key also yields false from getBoolean.
		if(i!=null)
		{	
			Bundle b = i.getExtras();
			if(b==null){
				isHideAddBtn = false;
			}else{
				isHideAddBtn = b.getBoolean("boo");
			}
		}
    }
	
	
	/**
	 * Same reading of the flag as the no-argument version, but from an intent the caller supplies.
	 */
	@Override
	public void getInitBundle(Intent i){		
		//先拿到传来的intent，然后根据intent获取bundle，然后根据bundle再获取存储在intent中的key-value 
		if(i!=null)
		{	
			Bundle b = i.getExtras();
			if(b==null){
				isHideAddBtn = false;
			}else{
				isHideAddBtn = b.getBoolean("boo");
			}
		}
	}
	
	/**
	 * 设置各个控件属性
	 */
    @Override
    public void setViewsProperty()
    {
    	initKeyboardView();//初始化键盘
    	// The letter layout is built first; showing then switches to the numeric layout and
    	// rebuilds, unless the keyboard view is already visible, in which case the letter layout
    	// stays.
    	setKeyboardActive(true);
    }
	/**
	 * 单击事件处理
	 */
    @Override
    public void onClick(View v) {
		// Command keys built by initKeyboardView use string resource ids as view ids, which is how
		// they are told apart here from the search box controls.
		int cmdId = v.getId();
		//键盘显示/隐藏切换
		if(R.id.searchImage==cmdId||R.id.searchCloseBtn==cmdId||R.id.searchTextView==cmdId)
		{
			// The search image, close button and text view go to the parent class rather than the
			// keyboard event path.
			super.onClick(v);
			return;
		}
		try{
			String cmdEvent = "onClickKeyborad";
			if(R.string.COMMAND_SEARCH==cmdId||R.string.COMMAND_SEARCH_123==cmdId
					||R.string.COMMAND_SEARCH_ABC==cmdId
					||R.string.COMMAND_SEARCHCLOSE==cmdId
					||R.string.COMMAND_DELETE==cmdId
					||R.string.COMMAND_DELETEALL==cmdId){
				// Command keys carry their command text as tag, so the event name becomes onClick
				// followed by that text; ordinary keys keep the fixed name and a tag of keyboard_
				// plus their label.
				cmdEvent = "onClick".concat(v.getTag().toString());//如执行cmdEvent=onClickdelete
			}
			super.eventHandlerProxy(v, cmdEvent, viewHashMapObj, getEventHandlerInterface());
		}catch(Exception ex){
			
		}
	}
    
    private Button getButton(String keyName,int btnWidth){
    	Button button =new Button(this);
        button.setText(keyName);
        button.setTextSize(keyFontSize);
        button.setTypeface(Typeface.DEFAULT_BOLD);
        // This prefix marks a plain key; initKeyboardView overwrites the tag with the command text
        // for command keys.
        button.setTag("keyboard_"+keyName);
        ViewGroup.LayoutParams layoutParam = new ViewGroup.LayoutParams(btnWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        button.setLayoutParams(layoutParam);
        button.setPadding(0, 0, 0, 0);
        // Keys cannot take focus, so a tap does not move focus onto the key.
        button.setFocusable(false);  
        button.setOnClickListener(this); 
        return button;
    }
    
    /**
     * 初始化键盘，添加按钮
     */
    public void initKeyboardView(){
    	// Nothing is built until the view map is filled.
    	if(viewHashMapObj==null||viewHashMapObj.size()==0)return;
    	try{
	        String[][] textArr = null;
	        LinearLayout keyboardLayout = (LinearLayout)findViewById(R.id.keyboardId);
	        if(keyboardLayout.getRootView()!=null)
	        {   
	        	// Old rows are removed so a rebuild after a layout switch does not stack a second
	        	// keyboard under the first.
	        	keyboardLayout.removeAllViews();
	        }
	        
	    	int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
	    	int btnWidth = 0;
	    	int lastWidth=0;
	    	int lastAddWidth=0;
	    	int device=0;

			// Letter layout example: a 480-pixel-wide screen gives 48-pixel keys, 120-pixel bottom
			// command keys, device 2 and lastAddWidth 30; widths up to 300 and from 301 to 400 get
			// device 1 with 10 or 20 extra.
			if(currentSearchType==0){
				textArr = Utility.keyChar;
				keyFontSize = 20;
				btnWidth = screenWidth/10;
				lastWidth = screenWidth/4;
				if(screenWidth<=300){
					device=1;
					lastAddWidth=10;
				}else if(screenWidth>300&&screenWidth<=400){
					device=1;
					lastAddWidth=20;
				}else{
					device=2;
					lastAddWidth=30;
				}
				
			}else{
				// Numeric keys are a quarter of the screen wide, so a 480-pixel screen gives
				// 120-pixel keys.
				textArr = Utility.keyNum;
				keyFontSize = 20;
				btnWidth = screenWidth/4;
			}
	    	for (int i=0;i<textArr.length;i++) {
	    		LinearLayout newRowLayout =new LinearLayout(this);
	    		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	    		newRowLayout.setLayoutParams(layoutParam);
	    		newRowLayout.setGravity(Gravity.CENTER_HORIZONTAL);
	            for (int j=0;j<textArr[i].length;j++) {
	            	// On the last letter row btnWidth grows by device before every key and the
	            	// growth carries over, so with device 2 and a base of 48 the keys come out 50,
	            	// 52, 54 and so on.
	            	if(currentSearchType==0&&(i==textArr.length-1)){
	            		btnWidth=btnWidth+device;
	            	}
	            	Button btn =getButton(textArr[i][j],btnWidth);
					// Numeric command keys are picked by position: the last key of the
					// second-to-last row becomes delete, and the first four keys of the last row
					// become switch-to-letters, search, close and delete-all, each given that
					// command's id and text tag.
					if(currentSearchType==1){
						if(i==textArr.length-2){
							if(j==textArr[i].length-1){
								btn.setId(R.string.COMMAND_DELETE);
								btn.setTag(getResources().getText(R.string.COMMAND_DELETE));
							}
						}else if(i==textArr.length-1){
							if(j==0){
								btn.setId(R.string.COMMAND_SEARCH_ABC);
								btn.setTag(getResources().getText(R.string.COMMAND_SEARCH_ABC));
							}else if(j==1){
								btn.setId(R.string.COMMAND_SEARCH);
								btn.setTag(getResources().getText(R.string.COMMAND_SEARCH));
							}else if(j==2){
								btn.setId(R.string.COMMAND_SEARCHCLOSE);
								btn.setTag(getResources().getText(R.string.COMMAND_SEARCHCLOSE));
							}else if(j==3){
								btn.setId(R.string.COMMAND_DELETEALL);
								btn.setTag(getResources().getText(R.string.COMMAND_DELETEALL));
							}
						}
					}
	                newRowLayout.addView(btn);
	            }
	            // The letter layout's delete key follows the last row's keys, sized as the grown
	            // btnWidth plus lastAddWidth, for example 30 more pixels on a wide screen.
	            if(i==textArr.length-1&&currentSearchType==0){
	            	Button btn =getButton("删除",(btnWidth+lastAddWidth));
					btn.setId(R.string.COMMAND_DELETE);
					
					btn.setTag(getResources().getText(R.string.COMMAND_DELETE).toString());
	                newRowLayout.addView(btn);
	            }	           
	            keyboardLayout.addView(newRowLayout);
	        }
	    	// The extra bottom row exists only for letters; its buttons are created in one order
	    	// but added as switch-to-digits, search, hide, clear.
	    	if(currentSearchType==0){
	    		LinearLayout newRowLayout =new LinearLayout(this);
	    		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
	    		newRowLayout.setLayoutParams(layoutParam);
	    		
	    		Button btn1 =getButton("123",lastWidth);
	    		btn1.setId(R.string.COMMAND_SEARCH_123);
	    		btn1.setTag(getResources().getText(R.string.COMMAND_SEARCH_123).toString());
	    		
	    		Button btn2 =getButton("清空",lastWidth);
	    		btn2.setId(R.string.COMMAND_DELETEALL);
	    		btn2.setTag(getResources().getText(R.string.COMMAND_DELETEALL).toString());
	    		
	    		Button btn3 =getButton("中文",lastWidth);
	    		btn3.setId(R.string.COMMAND_SEARCH);
	    		btn3.setTag(getResources().getText(R.string.COMMAND_SEARCH).toString());

	    		Button btn4 =getButton("隐藏",lastWidth);
	    		btn4.setId(R.string.COMMAND_SEARCHCLOSE);
	    		btn4.setTag(getResources().getText(R.string.COMMAND_SEARCHCLOSE).toString());
	    		
	    		newRowLayout.addView(btn1);
	    		newRowLayout.addView(btn3);
	    		newRowLayout.addView(btn4);
	    		newRowLayout.addView(btn2);
	    		keyboardLayout.addView(newRowLayout);
	    	}
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}
    }
    
    /**
     * 设置键盘是否显示
     *@param isActive 显示/隐藏
     */
    public void setKeyboardActive(boolean isActive){
    	if(viewHashMapObj==null||viewHashMapObj.size()==0)return;
    	// The container comes from the view map under the name keyboardId, while initKeyboardView
    	// finds it by resource id.
    	LinearLayout keyboardId = (LinearLayout)viewHashMapObj.get("keyboardId");
	    boolean keyboardState = keyboardId.getVisibility()==View.VISIBLE?true:false;

	    // Asking to show an already visible keyboard returns at once, keeping its current layout.
	    if(keyboardState&&isActive){
	    	return;
	    }
	    
	    if(isActive){
	    	// Showing always lands on the numeric layout, rebuilding only when it was on letters.
	    	if(currentSearchType!=1){
				currentSearchType=1;
				initKeyboardView();
	    	}		    
	    	keyboardId.setVisibility(View.VISIBLE);
		}else{
			keyboardId.setVisibility(View.GONE);
		}
    }
    
    /**
     * 返回键盘是否显示状态
     *@return 显示/隐藏
     */
    public boolean isKeyboardActive(){
    	if(viewHashMapObj==null||viewHashMapObj.size()==0)return false;
    	LinearLayout keyboardId = (LinearLayout)viewHashMapObj.get("keyboardId");
	    return keyboardId.getVisibility()==View.VISIBLE?true:false;
    }
    
    /**
     * 数字键盘和字母键盘切换
     */
    public void changeSearchType(){
    	if(viewHashMapObj==null||viewHashMapObj.size()==0)return;
    	// Flips between 0 and 1 and rebuilds the rows for the new layout.
    	currentSearchType = currentSearchType==0?(byte)1:(byte)0;
    	initKeyboardView();
    }
    
    /**
     * 重新设置键盘，文本框置空
     */
    public void resetKeyboard(){
    	if(viewHashMapObj==null||viewHashMapObj.size()==0)return;
		// Empties the search input and then hides the keyboard; the layout type is left unchanged.
		TextView searchTextObj = (TextView)viewHashMapObj.get("searchInputText");
		searchTextObj.setText("");
		setKeyboardActive(false);
    }
    public boolean isHideAddBtn() {
		return isHideAddBtn;
	}

}
