/*
 * Shows the read-only detail of one past order. onCreate reads an OrderTodoBean from the launching
 * intent, binds the views and hides the scroll content behind a modal loading dialog, then calls
 * getdata. getdata asks OrderTodoService for the order detail, using the stored user id and the
 * order's status and hsid. On success the response is kept in bean and UpdateOrderDetail fills the
 * receiver, fee, remark and product list views; on error only the dialog is closed. A custom
 * action bar with a back control and a dial button for a fixed number complete the screen.
 */
package com.galdetor.supplier.orderdetail;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseActionBarActivity;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.hailong.customview.ElasticScrollView;
import com.galdetor.mobile.am.commoncomponents.hailong.customview.EnlargedListView;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.utils.StringUtils;
import com.galdetor.mobile.am.core.utils.TimeUtils;
import com.galdetor.supplier.R;
import com.galdetor.supplier.applicaton.SharePrefUtils;
import com.galdetor.supplier.frame.utils.FrameUtils;
import com.galdetor.supplier.homepage.OrderTodoService;
import com.galdetor.supplier.homepage.bean.OrderTodoBean;
import com.galdetor.supplier.orderdetail.adapter.OrderDetailProductAdapter;
import com.galdetor.supplier.orderdetail.bean.OrderDetailProdutBean;
import com.galdetor.supplier.orderdetail.bean.ProductBean;

import java.util.ArrayList;

public class HistoryOrderActivity extends BaseActionBarActivity {
    private Dialog loadingDialog = null;
    /**
     * Comes in through the intent extra "bean". Its status and hsid select which detail is
     * requested, and its status is also handed to the product adapter.
     */
    private OrderTodoBean orderTodoBean;
    /**
     * Stays null until the detail request succeeds, and UpdateOrderDetail reads only from it, so
     * it must be set before that method runs.
     */
    private OrderDetailProdutBean bean;
    private OrderDetailProductAdapter orderDetailProductAdapter;
    /**
     * Holds the activity itself, so every use of mContext below is the activity context.
     */
    private Context mContext = this;
    private ArrayList<ProductBean> productBeans;

    private TextView receive_time;
    private TextView activity_order_detail_time;
    private TextView activity_order_receive_person;
    private TextView activity_order_receive_phonenumber;
    private TextView activity_order_receive_address;
    private EnlargedListView activity_order_list;

    private EditText acticity_order_detail_product_costoff_et;
    private EditText acticity_order_detail_delivery_pay_et;
    private EditText acticity_order_detail_product_floor_pay_et;
    private EditText acticity_order_detail_others_pay_et;
    private TextView acticity_order_detail_product_count;
    private TextView acticity_order_detail_real_cost;

    private TextView activity_order_contact_phonenumber;
    private ImageView activity_order_contact_dial;
    private ElasticScrollView elasticScrollView;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_order);
        // getExtras() is used directly, so the intent that starts this screen must carry extras
        // with an OrderTodoBean under the key "bean"; the cast fails for any other type.
        orderTodoBean = (OrderTodoBean) getIntent().getExtras().getSerializable("bean");
        findViews();
        initViews(savedInstanceState);
        // The content is scrolled to the top and made invisible so the empty fields are not seen
        // before the detail arrives; onSuccess makes it visible again.
        elasticScrollView.smoothScrollTo(0, 0);
        elasticScrollView.setVisibility(View.INVISIBLE);
        loadingDialog = FrameUtils.createLoadingDialog(mContext, "加载中...");
        loadingDialog.show();
        // With outside touches ignored, the dialog closes only from the request callbacks.
        loadingDialog.setCanceledOnTouchOutside(false);
        // Runs last because its callbacks use loadingDialog, elasticScrollView and the views bound
        // by findViews.
        getdata();
    }

    @Override
    protected void findViews() {
        // Each lookup is cast to a widget type, so the layout activity_history_order must contain
        // these ids with matching view classes.
        receive_time = (TextView) findViewById(R.id.receive_time);
        activity_order_detail_time = (TextView) findViewById(R.id.activity_order_detail_time);
        activity_order_contact_phonenumber = (TextView) findViewById(R.id.activity_order_contact_phonenumber);
        activity_order_receive_person = (TextView) findViewById(R.id.activity_order_receive_person);
        activity_order_receive_phonenumber = (TextView) findViewById(R.id.activity_order_receive_phonenumber);
        activity_order_receive_address = (TextView) findViewById(R.id.activity_order_receive_address);
        activity_order_list = (EnlargedListView) findViewById(R.id.activity_order_list);
        elasticScrollView = (ElasticScrollView) findViewById(R.id.elasticScrollView);
        acticity_order_detail_delivery_pay_et = (EditText) findViewById(R.id.acticity_order_detail_delivery_pay_et);
        acticity_order_detail_product_floor_pay_et = (EditText) findViewById(R.id.acticity_order_detail_product_floor_pay_et);
        acticity_order_detail_others_pay_et = (EditText) findViewById(R.id.acticity_order_detail_others_pay_et);
        acticity_order_detail_product_costoff_et = (EditText) findViewById(R.id.acticity_order_detail_product_costoff_et);
        acticity_order_detail_real_cost = (TextView) findViewById(R.id.acticity_order_detail_real_cost);
        acticity_order_detail_product_count = (TextView) findViewById(R.id.acticity_order_detail_product_count);
        activity_order_contact_dial = (ImageView) findViewById(R.id.activity_order_contact_dial);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The number dialled is the fixed one in the intent, not the customer service number that
        // UpdateOrderDetail writes into activity_order_contact_phonenumber.
        activity_order_contact_dial.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // ACTION_CALL dials straight away without the dialer screen, so it is used only when
                // the app holds the call-phone permission; else the dialer opens with the number.
                Intent phoneIntent = new Intent(mContext.checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
                        ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + "4000000000"));
                startActivity(phoneIntent);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The custom action bar is rebuilt each time the options menu is created, and each build
        // replaces the earlier custom view.
        createActionbar();
        return super.onCreateOptionsMenu(menu);
    }

    private void createActionbar() {
        ActionBar bar = getSupportActionBar();
        // An elevation of 0 removes the bar's shadow.
        bar.setElevation(0);
        bar.setDisplayShowHomeEnabled(true);
        LayoutInflater mInflater = LayoutInflater.from(this);
        ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        View v = mInflater.inflate(R.layout.actionbar_home, null);
        TextView actionbar_home_tv_title = (TextView) v.findViewById(R.id.actionbar_home_tv_title);
        View actionbar_back_container = v.findViewById(R.id.actionbar_back_container);
        actionbar_back_container.setVisibility(View.VISIBLE);
        actionbar_back_container.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // finish closes this screen, so the user goes back to the activity that started
                // it.
                HistoryOrderActivity.this.finish();
            }
        });
        actionbar_home_tv_title.setText("订单详情");
        actionbar_back_container.setVisibility(View.VISIBLE);
        actionbar_back_container.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HistoryOrderActivity.this.finish();
            }
        });
        bar.setCustomView(v, layout);
        bar.setDisplayShowCustomEnabled(true);
        // The cast expects the custom view to sit directly inside a Toolbar. Setting its content
        // insets to zero lets the custom layout span the full width instead of starting after the
        // default inset.
        Toolbar toolbar = (Toolbar) bar.getCustomView().getParent();
        toolbar.setContentInsetsAbsolute(0, 0);

    }

    /*
     * 获取数据
     */
    private void getdata() {
        // The request is keyed by the user id stored in shared preferences plus the order's status
        // and hsid, all taken at the moment it is sent.
        OrderTodoService.requestOrderDetail(SharePrefUtils.getUserId(mContext), orderTodoBean.getStatus(), orderTodoBean.getHsid(), new Listener<BaseResponseBean<OrderDetailProdutBean>>() {
            @Override
            public void onSuccess(BaseResponseBean<OrderDetailProdutBean> response) {

                // The dialog is dismissed first in both callbacks, so it never stays up after the
                // request ends.
                loadingDialog.dismiss();
                Mlog.log("UserLoginRequest-size" + response.getData().getOrderExpandDtoList().size());
                elasticScrollView.setVisibility(View.VISIBLE);
                bean = response.getData();
                UpdateOrderDetail();
            }
            @Override
            public void onError(NetroidError error) {
                // On failure the scroll content stays invisible from onCreate, so only the action
                // bar remains on screen.
                loadingDialog.dismiss();
            }
        });
    }

    /*
     * 填充订单详情
     */
    private void UpdateOrderDetail() {
        // If getCreateDate returns a string, it must hold digits, because Long.valueOf throws
        // NumberFormatException otherwise. The parsed value is then formatted by
        // TimeUtils.getTime.
        activity_order_detail_time.setText(TimeUtils.getTime(Long.valueOf(bean.getCreateDate())));
        activity_order_receive_person.setText(bean.getReceiverName());
        activity_order_receive_phonenumber.setText(bean.getReceiverPhoneNo());
        activity_order_receive_address.setText(bean.getReceiverAddress());
        activity_order_contact_phonenumber.setText(bean.getCustomerServicePhoneNo());
        // TextUtils.isEmpty treats null and "" alike, and either shows a zero amount. A present
        // value is shown exactly as received, with no currency sign added, unlike the totals
        // below.
        if(TextUtils.isEmpty(bean.getOtherFee())){
            acticity_order_detail_others_pay_et.setText("¥0");
        }else{
            acticity_order_detail_others_pay_et.setText(bean.getOtherFee());
        }
        // With no supplier discount, a no-discount label is shown instead of an amount.
        if(TextUtils.isEmpty(bean.getSupplierDiscount())){
            acticity_order_detail_product_costoff_et.setText("无折扣");
        }else{
            acticity_order_detail_product_costoff_et.setText(bean.getSupplierDiscount());
        }

        // A total product price of "120" shows as "¥120", while a null or "" value shows "¥0".
        if(TextUtils.isEmpty(  bean.getTotalProductPrice())){
            acticity_order_detail_product_count.setText("¥0");
        }else{
            acticity_order_detail_product_count.setText("¥"+bean.getTotalProductPrice());
        }

        // Freight and floor-moving fees get no default. They are written as received, and a null
        // leaves the field blank.
        acticity_order_detail_delivery_pay_et.setText(bean.getFreightFee());
        acticity_order_detail_product_floor_pay_et.setText(bean.getMoveFloorFee());
        // The payable total follows the same rule: "350" becomes "¥350", and empty becomes "¥0".
        if(TextUtils.isEmpty(bean.getAccountsTotalPrice())){
            acticity_order_detail_real_cost.setText("¥0");
        }else{
            acticity_order_detail_real_cost.setText("¥"+bean.getAccountsTotalPrice());
        }

        String remark=bean.getRemark();
        // The view bound as receive_time carries the remark. Without a remark it is removed from
        // the layout (GONE); otherwise it shows the remark after a label.
        if(StringUtils.isEmpty(remark)){
            receive_time.setVisibility(View.GONE);
        }else{
            receive_time.setText("备注："+remark);
        }
        productBeans = bean.getOrderExpandDtoList();
        // An adapter is created only when the order has products. With an empty list the list view
        // gets no adapter and shows nothing.
        if (productBeans.size() > 0) {
            // The adapter receives the order status from orderTodoBean along with the product
            // list.
            orderDetailProductAdapter = new OrderDetailProductAdapter(this, productBeans, orderTodoBean.getStatus());
            activity_order_list.setAdapter(orderDetailProductAdapter);
        }
    }


}
