/*
 * Shows the details of one new share offering. The stock code arrives as the "code" intent extra,
 * is appended to url, and the request is handed to OkHttpUtils together with handler. When handler
 * receives the response string it passes it to setData, which parses the newStockInfo object and
 * fills the fifteen text views that initView looked up. onCreate calls initView before initData,
 * so the views are bound before any request starts.
 */
package com.talrilia.mobile.stock;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrilia.mobile.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新股申购详情界面
 */
public class XGSG_DetailActivity extends Activity {

    private TextView name; // 股票名称

    private TextView code; // 股票代码

    private TextView sgCode; // 申购代码

    private TextView sgDate; // 申购日期

    private TextView price; // 发行价格

    private TextView syl; // 市盈率

    private TextView fxzs; // 发行总数

    private TextView wsfxzs; // 网上发行总数

    private TextView sgsx; // 申购上限

    private TextView zcxs; // 承销商

    private TextView adress; // 上市地点

    private TextView ssDate; // 上市日期

    private TextView zqhgb; // 中签号公布

    private TextView zql; // 中签率

    private TextView zqh; // 中签号

    private ImageView back;

    /**
     * Base request address; initData appends the stock code directly after the trailing code=
     * parameter.
     */
    private String url = "http://datainfo.stockdata.example/newstock/JsonData/GetNewStockReleaseInfo.ashx?code=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xgsg__detail);
        // Views are bound before the request starts so that setData finds every field assigned.
        initView();
        initData();
    }

    private void initView() {
        name = (TextView) findViewById(R.id.xgsg_det_name);
        code = (TextView) findViewById(R.id.xgsg_det_code);
        sgCode = (TextView) findViewById(R.id.xgsg_det_sgcode);
        sgDate = (TextView) findViewById(R.id.xgsg_det_sgdate);
        price = (TextView) findViewById(R.id.xgsg_det_price);
        syl = (TextView) findViewById(R.id.xgsg_det_shiyinglv);
        fxzs = (TextView) findViewById(R.id.xgsg_det_fxzs);
        wsfxzs = (TextView) findViewById(R.id.xgsg_det_wsfxzs);
        sgsx = (TextView) findViewById(R.id.xgsg_det_sgsx);
        zcxs = (TextView) findViewById(R.id.xgsg_det_zcxs);
        adress = (TextView) findViewById(R.id.xgsg_det_ssdd);
        ssDate = (TextView) findViewById(R.id.xgsg_det_ssdate);
        zqhgb = (TextView) findViewById(R.id.xgsg_det_zqhgb);
        zql = (TextView) findViewById(R.id.xgsg_det_zql);
        zqh = (TextView) findViewById(R.id.xgsg_det_zqh);
        back = (ImageView) findViewById(R.id.xgsg_detail_iv_back);

        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        // If the extra is absent this is null, and the concatenation below appends the text "null"
        // to the url.
        String code = getIntent().getStringExtra("code");

        // Request id 0 is passed along with handler; handleMessage does not check msg.what, so
        // every message it gets is treated as a response.
        OkHttpUtils.sendResultToHandler(XGSG_DetailActivity.this, url + code,
                handler, 0);
    }

    /**
     * Created while the activity is constructed on the main thread, so it is bound to the main
     * looper and setData runs on the thread that may touch views.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Expects msg.obj to be the response body as a String.
            String result = (String) msg.obj;
            setData(result);
        }

        ;
    };

    private void setData(String result) {
        try {
            JSONObject job = new JSONObject(result);
            // getJSONObject and getString throw JSONException for a missing key; the catch then
            // stops filling, leaving earlier views set and later ones unchanged.
            JSONObject job1 = job.getJSONObject("newStockInfo");
            name.setText(job1.getString("fld_Stock_Name"));
            String code_str = job1.getString("fld_Stock_Code");
            // Shown in parentheses, so a code 600000 is displayed as "(600000)".
            code.setText("(" + code_str + ")");
            sgCode.setText(job1.getString("fld_net_apply_code"));
            sgDate.setText(job1.getString("fld_Net_Pay_Date"));
            price.setText(job1.getString("fld_Offering_Price"));
            syl.setText(job1.getString("fld_Offering_Proceeds"));
            fxzs.setText(job1.getString("fld_Issue_Volume"));
            wsfxzs.setText(job1.getString("fld_Vol_Issue_Online"));
            sgsx.setText(job1.getString("fld_Top_Vol_Applied"));
            zcxs.setText(job1.getString("fld_First_Seller"));
            adress.setText(job1.getString("fld_stock_market"));
            ssDate.setText(job1.getString("fld_Debut_Date"));
            zqhgb.setText(job1.getString("fld_Lucky_Date"));
            zql.setText(job1.getString("fld_Lucky_Rate"));
            zqh.setText(job1.getString("fld_ZhongQian"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
