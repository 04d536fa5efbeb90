/*
 * Shows one supplier order fetched from the server, lets the supplier edit fees and the product
 * list, keeps the totals up to date and then confirms or declines the order. onCreate reads the
 * order summary from the intent, wires views and listeners, shows a loading dialog and calls
 * getdata. When the request succeeds, the detail is stored in bean, UpdateOrderDetail fills the
 * views and builds the product adapter, and CountPrice computes the totals. Fee edits and adapter
 * count changes call CountPrice again. The confirm, decline and dial handlers all read bean, which
 * is set only when the detail request succeeds.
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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseActionBarActivity;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.hailong.customview.ElasticScrollView;
import com.galdetor.mobile.am.commoncomponents.hailong.customview.EnlargedListView;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.utils.StringUtils;
import com.galdetor.mobile.am.core.utils.TimeUtils;
import com.galdetor.mobile.am.magic.utils.PriceUtils;
import com.galdetor.supplier.R;
import com.galdetor.supplier.applicaton.SharePrefUtils;
import com.galdetor.supplier.customview.AlterDialog;
import com.galdetor.supplier.frame.utils.FrameUtils;
import com.galdetor.supplier.homepage.OrderTodoService;
import com.galdetor.supplier.homepage.bean.OrderTodoBean;
import com.galdetor.supplier.orderdetail.adapter.OrderDetailProductAdapter;
import com.galdetor.supplier.orderdetail.bean.ConfirmOrderBean;
import com.galdetor.supplier.orderdetail.bean.DeclineOrderBean;
import com.galdetor.supplier.orderdetail.bean.OrderDetailProdutBean;
import com.galdetor.supplier.orderdetail.bean.OrderDto;
import com.galdetor.supplier.orderdetail.bean.ProductBean;
import com.galdetor.supplier.orderdetail.bean.RequestOrderBean;
import com.galdetor.supplier.orderdetail.bean.SkuDtoList;

import java.util.ArrayList;

/**
 * 订单详情
 *
 */
public class OrderDetailActivity extends BaseActionBarActivity {
    /**
     * The activity itself, used as the context for the dialogs, the stored user id and the
     * permission check.
     */
    private Context mContext = this;

    private TextView activity_order_detail_time;//下单时间
    private TextView activity_order_contact_phonenumber;//客服电话

    private TextView activity_order_receive_person;//联系人
    private TextView activity_order_receive_phonenumber;//联系人电话
    private TextView activity_order_receive_address;//联系地址
    private EnlargedListView activity_order_list;//商品列表
    private ElasticScrollView elasticScrollView;

    private EditText acticity_order_detail_delivery_pay_et;//配送费
    private EditText acticity_order_detail_product_floor_pay_et;//上楼费
    private EditText acticity_order_detail_others_pay_et;//其他费用
    private EditText acticity_order_detail_product_costoff_et;//折扣

    private TextView acticity_order_detail_product_count;//商品总价
    private TextView acticity_order_detail_real_cost;//实际付款
    private TextView acticity_order_detail_confirm;//确认收单
    private TextView acticity_order_detail_decline;//拒绝收单
    private TextView receive_time;//备注
    private ImageView activity_order_contact_dial;//拨打电话
    /**
     * One loading dialog is shared by the initial load, confirm and decline, and each of those
     * paths dismisses it on both success and error.
     */
    private Dialog loadingDialog;
    private OrderDetailProductAdapter orderDetailProductAdapter;
    /**
     * The decline confirmation; its tryAgain callback, set in initViews, is what actually sends
     * the decline request.
     */
    private AlterDialog dialog;
    /**
     * The server's order detail, null until getdata succeeds; UpdateOrderDetail reads it, and so
     * do the confirm, decline and dial handlers.
     */
    private OrderDetailProdutBean bean;
    /**
     * Supplies the status and hsid for the detail request, and the status that the product adapter
     * is built with.
     */
    private OrderTodoBean orderTodoBean;//跳转传入的订单bean
    /**
     * Set from bean in UpdateOrderDetail and replaced by the adapter's list on confirm; CountPrice
     * does nothing while it is still null, that is, before the first load.
     */
    private ArrayList<ProductBean> productBeans;//商品集合
    private String orderCode;//订单code


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // Created before initViews runs, because initViews attaches its click listener.
        dialog = new AlterDialog(mContext, R.style.StyleDialogNoTitle, "确定拒绝订单吗？");

        // The launching intent carries the order summary as a Serializable under the key "bean".
        orderTodoBean = (OrderTodoBean) getIntent().getExtras().getSerializable("bean");
        if (orderTodoBean != null) {
            orderCode = orderTodoBean.getOrderCode();
        }
        findViews();
        initViews(savedInstanceState);
        // The scroll view starts at the top and stays hidden until getdata's success handler makes
        // it visible.
        elasticScrollView.smoothScrollTo(0, 0);
        elasticScrollView.setVisibility(View.INVISIBLE);
        loadingDialog = FrameUtils.createLoadingDialog(mContext, "加载中...");
        loadingDialog.show();
        // Touches outside the dialog cannot dismiss it while the request is pending.
        loadingDialog.setCanceledOnTouchOutside(false);

        // Called after findViews and initViews, so the views and fee watchers exist when the
        // response fills them.
        getdata();

    }

    @Override
    protected void findViews() {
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
        acticity_order_detail_confirm = (TextView) findViewById(R.id.acticity_order_detail_confirm);
        acticity_order_detail_decline = (TextView) findViewById(R.id.acticity_order_detail_decline);
        acticity_order_detail_product_count = (TextView) findViewById(R.id.acticity_order_detail_product_count);
        activity_order_contact_dial = (ImageView) findViewById(R.id.activity_order_contact_dial);

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Tapping decline only opens the confirmation dialog; no request is sent here.
        acticity_order_detail_decline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
            }
        });
        acticity_order_detail_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown before validation, so the zero-price branch below has to
                // dismiss it again.
                loadingDialog.show();
                //确定订单

                RequestOrderBean requestbean = new RequestOrderBean();
                // Reads bean, so confirming only works after the detail has loaded.
                requestbean.setSupplyId(bean.getSupplyId());
                requestbean.setOrderHsid(bean.getHsid());

                // An empty fee field is sent as "0"; non-empty text is sent exactly as typed,
                // without parsing.
                if (TextUtils.isEmpty(acticity_order_detail_delivery_pay_et.getText().toString())) {
                    requestbean.setFreightFee("0");
                } else {
                    requestbean.setFreightFee(acticity_order_detail_delivery_pay_et.getText().toString());
                }
                if (TextUtils.isEmpty(acticity_order_detail_product_floor_pay_et.getText().toString())) {
                    requestbean.setMoveFloorFee("0");
                } else {
                    requestbean.setMoveFloorFee(acticity_order_detail_product_floor_pay_et.getText().toString());
                }
                if (TextUtils.isEmpty(acticity_order_detail_others_pay_et.getText().toString())) {
                    requestbean.setOtherFee("0");
                } else {
                    requestbean.setOtherFee(acticity_order_detail_others_pay_et.getText().toString());
                }
                ArrayList<SkuDtoList> skuDtoBeans = new ArrayList<>();
                // The adapter's list is preferred so that edits made in the product list are sent;
                // with no adapter, the list held by UpdateOrderDetail is used.
                if (orderDetailProductAdapter != null) {
                    productBeans = orderDetailProductAdapter.getList();
                }
                for (int i = 0; i < productBeans.size(); i++) {
                    // Any zero price, such as "0" or "0.00", is refused. The first zero-priced row
                    // aborts the whole request and nothing is sent.
                    if (productBeans.get(i).getProductPrice().matches("0*\\.?0*")) {
                        loadingDialog.dismiss();
                        Toast.makeText(OrderDetailActivity.this, "商品价格不能为0", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Each product becomes one SkuDtoList carrying only its expand hsid, its sku
                    // hsid and its edited price as the supply price; the quantity is not copied.
                    SkuDtoList skuDtoBean = new SkuDtoList();
                    skuDtoBean.setExpandHsid(productBeans.get(i).getExpandHsid());
                    skuDtoBean.setSkuHsid(productBeans.get(i).getSkuHsid());
                    skuDtoBean.setSupplyPrice(productBeans.get(i).getProductPrice());
                    skuDtoBeans.add(skuDtoBean);
                }

                // The product entries travel inside an OrderDto that is attached to the request.
                OrderDto orderDto = new OrderDto();
                orderDto.setSkuDtoList(skuDtoBeans);
                requestbean.setOrderSkuDto(orderDto);

                // On success the activity closes; on error it stays open with the fees and prices
                // unchanged, so the user can press confirm again.
                OrderTodoService.ConfirmOrder(requestbean, new Listener<BaseResponseBean<ConfirmOrderBean>>() {
                    @Override
                    public void onSuccess(BaseResponseBean<ConfirmOrderBean> response) {
                        loadingDialog.dismiss();
                        Toast.makeText(OrderDetailActivity.this, "确认订单成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onError(NetroidError error) {
                        loadingDialog.dismiss();
                        Toast.makeText(OrderDetailActivity.this, "确认订单失败", Toast.LENGTH_SHORT).show();

                    }
                });
            }
        });

        // Only afterTextChanged does any work: each edit of the three fee fields recomputes both
        // totals, while the discount field has no watcher.
        acticity_order_detail_delivery_pay_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //如果配送费改变，重新计算总价
                CountPrice();
            }
        });
        acticity_order_detail_product_floor_pay_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //如果上楼费改变，重新计算总价
                CountPrice();
            }
        });
        acticity_order_detail_others_pay_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //如果其他费用改变，重新计算总价
                CountPrice();
            }
        });


        // Calls the customer service number from bean, so this also depends on the detail having
        // loaded.
        activity_order_contact_dial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL places the call directly rather than opening the dialer, which
                // requires the call-phone permission at runtime; without it the dialer opens.
                Intent phoneIntent = new Intent(mContext.checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED ? Intent.ACTION_CALL : Intent.ACTION_DIAL,
                        Uri.parse("tel:" + bean.getCustomerServicePhoneNo()));
                startActivity(phoneIntent);
            }
        });

        // tryAgain is the dialog's positive action here: it declines the order using the supplier
        // id and hsid from bean, and it closes the activity on success.
        dialog.setClickListener(new AlterDialog.ClickListener() {
            @Override
            public void tryAgain() {
                loadingDialog.show();
                OrderTodoService.DeclineOrder(bean.getSupplyId(), bean.getHsid(), new Listener<BaseResponseBean<DeclineOrderBean>>() {

                    @Override
                    public void onSuccess(BaseResponseBean<DeclineOrderBean> response) {
                        loadingDialog.dismiss();
                        Toast.makeText(OrderDetailActivity.this, "拒绝订单成功", Toast.LENGTH_SHORT).show();
                        finish();

                    }

                    @Override
                    public void onError(NetroidError error) {
                        loadingDialog.dismiss();
                        Toast.makeText(OrderDetailActivity.this, "拒绝订单失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The custom action bar is built when the options menu is created, not in onCreate.
        createActionbar();
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Inflates actionbar_home as the bar's custom view, with the title "订单详情" and a back area that
     * finishes the activity.
     */
    private void createActionbar() {
        ActionBar bar = getSupportActionBar();
        bar.setElevation(0);
        bar.setDisplayShowHomeEnabled(true);
        LayoutInflater mInflater = LayoutInflater.from(this);
        android.support.v7.app.ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        View v = mInflater.inflate(R.layout.actionbar_home, null);
        TextView actionbar_home_tv_title = (TextView) v.findViewById(R.id.actionbar_home_tv_title);
        View actionbar_back_container = v.findViewById(R.id.actionbar_back_container);
        actionbar_back_container.setVisibility(View.VISIBLE);
        actionbar_back_container.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        actionbar_home_tv_title.setText("订单详情");
        actionbar_back_container.setVisibility(View.VISIBLE);
        actionbar_back_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bar.setCustomView(v, layout);
        bar.setDisplayShowCustomEnabled(true);
        // The custom view's parent is cast to a Toolbar so its content insets can be zeroed and
        // the custom view fills the whole width.
        Toolbar toolbar = (Toolbar) bar.getCustomView().getParent();
        toolbar.setContentInsetsAbsolute(0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void getdata() {
        // The detail is requested with the stored user id and with the status and hsid of the
        // order summary passed in.
        OrderTodoService.requestOrderDetail(SharePrefUtils.getUserId(mContext), orderTodoBean.getStatus(), orderTodoBean.getHsid(), new Listener<BaseResponseBean<OrderDetailProdutBean>>() {

            @Override
            public void onSuccess(BaseResponseBean<OrderDetailProdutBean> response) {
                loadingDialog.dismiss();
                // This log line dereferences the response data and its product list before bean is
                // assigned.
                Mlog.log("UserLoginRequest-size" + response.getData().getOrderExpandDtoList().size());
                elasticScrollView.setVisibility(View.VISIBLE);
                // bean must be assigned before UpdateOrderDetail reads it, and CountPrice runs
                // last so that it sees productBeans and the filled fee fields.
                bean = response.getData();
                UpdateOrderDetail();//更新界面
                CountPrice();//统计

            }

            @Override
            public void onError(NetroidError error) {
                // On error only the dialog closes: the scroll view stays invisible and bean stays
                // null.
                loadingDialog.dismiss();
            }
        });

    }


    /**
     * 更新界面
     */
    private void UpdateOrderDetail() {
        // The creation date arrives as a numeric string, is parsed to a long and is formatted by
        // TimeUtils.getTime.
        activity_order_detail_time.setText(TimeUtils.getTime(Long.valueOf(bean.getCreateDate())));
        activity_order_receive_person.setText(bean.getReceiverName());
        activity_order_receive_phonenumber.setText(bean.getReceiverPhoneNo());
        activity_order_receive_address.setText(bean.getReceiverAddress());
        activity_order_contact_phonenumber.setText(bean.getCustomerServicePhoneNo());
        // An other fee of exactly "0" is shown as an empty field; CountPrice treats empty as 0 and
        // confirm sends "0", so the value is unchanged.
        if (!TextUtils.isEmpty(bean.getOtherFee()) && !bean.getOtherFee().equals("0")) {
            acticity_order_detail_others_pay_et.setText(bean.getOtherFee());
        } else {
            acticity_order_detail_others_pay_et.setText("");
        }
        // A missing discount is shown as the text "无折扣", which CountPrice maps to a factor of 1;
        // any other value must parse as a multiplier, such as "0.9".
        if (TextUtils.isEmpty(bean.getSupplierDiscount())) {
            acticity_order_detail_product_costoff_et.setText("无折扣");

        } else {
            acticity_order_detail_product_costoff_et.setText(bean.getSupplierDiscount());
        }
        // These server totals are only initial values; the CountPrice call in getdata overwrites
        // both of them right after.
        if (TextUtils.isEmpty(bean.getTotalProductPrice())) {
            acticity_order_detail_product_count.setText("¥0");
        } else {
            acticity_order_detail_product_count.setText("¥" + bean.getTotalProductPrice());

        }
        // These setText calls fire the fee watchers; on the first load CountPrice returns early,
        // because productBeans is assigned only further down.
        acticity_order_detail_delivery_pay_et.setText(bean.getFreightFee());

        acticity_order_detail_product_floor_pay_et.setText(bean.getMoveFloorFee());
        if (TextUtils.isEmpty(bean.getAccountsTotalPrice())) {
            acticity_order_detail_real_cost.setText("¥0");
        } else {
            acticity_order_detail_real_cost.setText("¥" + bean.getAccountsTotalPrice());

        }
        String remark=bean.getRemark();
        // With no remark the view is hidden; otherwise the remark is shown with a "备注：" prefix.
        if (StringUtils.isEmpty(remark)) {
            receive_time.setVisibility(View.GONE);
        }else{
            receive_time.setText("备注："+remark);
        }
        // Assigned after all the setText calls above, so on the first load the watchers they
        // triggered did nothing; getdata computes the totals itself afterwards.
        productBeans = bean.getOrderExpandDtoList();
        // The adapter, and with it the count listener, is only created when the list is non-empty.
        // If the list is empty, orderDetailProductAdapter stays null, and confirm sends the empty
        // list held here.
        if (productBeans.size() > 0) {
            // The adapter is also given the order status, and its count callback keeps the totals
            // in sync with changes in the list.
            orderDetailProductAdapter = new OrderDetailProductAdapter(this, productBeans, orderTodoBean.getStatus());
            activity_order_list.setAdapter(orderDetailProductAdapter);
            orderDetailProductAdapter.setCountListener(new OrderDetailProductAdapter.CountListener() {
                @Override
                public void count() {//adapter 商品数量改变通知，重新结算总价格
                    CountPrice();
                }
            });
        }
    }

    /**
     * 计算总价格
     *
     */
    public void CountPrice() {
        //非空判断
        Double count_price = 0d;
        // Before the first load there is nothing to total, so the views keep whatever they show.
        if (productBeans == null) {
            return;
        }
        String deliveryPay = acticity_order_detail_delivery_pay_et.getText().toString();
        String florPay = acticity_order_detail_product_floor_pay_et.getText().toString();
        String othersPay = acticity_order_detail_others_pay_et.getText().toString();

        // Any text that cannot be parsed, in the fees, the discount or a product's quantity or
        // price, throws here and is caught below, so both totals keep their last displayed values.
        try {
            Double delivery_pay;
            // A value still being typed, such as "12.", has every dot removed before parsing, so
            // it counts as 12.
            if (deliveryPay.endsWith(".")) {
                delivery_pay = Double.valueOf(deliveryPay.replace(".", ""));
            } else if (StringUtils.isEmpty(deliveryPay)) {
                delivery_pay = 0d;
            } else {
                delivery_pay = Double.valueOf(deliveryPay);
            }

            Double floor_pay;
            if (florPay.endsWith(".")) {
                floor_pay = Double.valueOf(florPay.replace(".", ""));
            } else if (StringUtils.isEmpty(florPay)) {
                floor_pay = 0d;
            } else {
                floor_pay = Double.valueOf(florPay);
            }
            Double others_pay;
            if (othersPay.endsWith(".")) {
                others_pay = Double.valueOf(othersPay.replace(".", ""));
            } else if (StringUtils.isEmpty(othersPay)) {
                others_pay = 0d;
            } else {
                others_pay = Double.valueOf(othersPay);
            }
            // The subtotal is the sum of quantity times price, each parsed from a string; for
            // example, 3 × 15 plus 2 × 13 gives 71.
            for (int i = 0; i < productBeans.size(); i++) {
                count_price = count_price + Double.valueOf(productBeans.get(i).getBuyQty()) * Double.valueOf(productBeans.get(i).getProductPrice());
            }
            Double costoff;
            // The "无折扣" text set by UpdateOrderDetail means a factor of 1; any other text is
            // parsed as the multiplier itself.
            if (acticity_order_detail_product_costoff_et.getText().toString().equals("无折扣")) {
                costoff = 1d;
            } else {
                costoff = Double.valueOf(acticity_order_detail_product_costoff_et.getText().toString());
            }
            // The product count shows the subtotal alone, as the total from the server does.
            acticity_order_detail_product_count.setText("¥" + PriceUtils.priceFormatPoint(count_price));
            // The fees are added before the discount is applied, so the discount scales the fees
            // as well as the products.
            count_price = count_price + delivery_pay + floor_pay + others_pay;
            // Worked example: subtotal 71, freight 10, floor fee 5, other fee 0, discount 0.9
            // gives a count of 71 and a real price of 77.4.
            Double real_price = count_price * costoff;
            // Shown through PriceUtils.priceFormatPoint with a "¥" prefix, in the same way as the
            // product count.
            acticity_order_detail_real_cost.setText("¥" + PriceUtils.priceFormatPoint(real_price));
        } catch (Exception ex) {
        }
    }
}
