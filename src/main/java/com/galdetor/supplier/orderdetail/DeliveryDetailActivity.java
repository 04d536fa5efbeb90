/*
 * Shows one order's detail fetched from the server and lets the user switch to an edit mode,
 * change product prices and three fees, and submit them. onCreate reads an OrderTodoBean from the
 * Intent extra "bean", hides the page behind a loading dialog and calls getdata; its success
 * callback stores the reply in bean, and UpdateOrderDetail fills the views and productBeans. The
 * action-bar button toggles status between 2 (view) and 1 (edit) through ChangeInput; pressing
 * confirm checks the prices and calls updateOrder, which posts the changes and finishes on
 * success. CountPrice recomputes both totals whenever a fee field changes or the adapter reports a
 * change.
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
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.mobile.am.core.utils.StringUtils;
import com.galdetor.mobile.am.core.utils.TimeUtils;
import com.galdetor.mobile.am.magic.utils.PriceUtils;
import com.galdetor.supplier.R;
import com.galdetor.supplier.applicaton.SharePrefUtils;
import com.galdetor.supplier.frame.utils.FrameUtils;
import com.galdetor.supplier.homepage.OrderTodoService;
import com.galdetor.supplier.homepage.bean.OrderTodoBean;
import com.galdetor.supplier.orderdetail.adapter.OrderDetailProductAdapter;
import com.galdetor.supplier.orderdetail.bean.ConfirmOrderBean;
import com.galdetor.supplier.orderdetail.bean.OrderDetailProdutBean;
import com.galdetor.supplier.orderdetail.bean.OrderDto;
import com.galdetor.supplier.orderdetail.bean.ProductBean;
import com.galdetor.supplier.orderdetail.bean.RequestOrderBean;
import com.galdetor.supplier.orderdetail.bean.SkuDtoList;

import java.util.ArrayList;

public class DeliveryDetailActivity extends BaseActionBarActivity{
    /**
     * Used for the dialogs, the shared-preference user id and the call-permission check.
     */
    private Context mContext = this;
    private TextView actionbar_home_tv_right;
    private ElasticScrollView elasticScrollView;//滚动控件
    /**
     * updateOrder replaces this with a new dialog, so later dismiss calls act on the newest one.
     */
    private Dialog loadingDialog;
    private EnlargedListView activity_order_list;
    /**
     * Its status and hsid choose which order detail is requested; the status is also passed on to
     * the product adapter.
     */
    private OrderTodoBean orderTodoBean;
    private TextView activity_order_number;//订单编号
    private TextView activity_order_detail_time;
    private TextView activity_order_contact_phonenumber;

    private EditText acticity_order_detail_delivery_pay_et;//配送费用
    private EditText acticity_order_detail_product_floor_pay_et;
    private EditText acticity_order_detail_others_pay_et;//其他费用
    private EditText acticity_order_detail_product_costoff_et;//商品折扣
    private TextView acticity_order_detail_real_cost;//订单总计
    private TextView acticity_order_detail_product_count;//商品费用

    private TextView activity_order_receive_person;
    private TextView activity_order_receive_phonenumber;
    private TextView activity_order_receive_address;

    /**
     * Stays null until the detail request succeeds; the dial button and updateOrder both read from
     * it.
     */
    private OrderDetailProdutBean bean;
    /**
     * Null until the detail loads; the action-bar button and CountPrice test this null to do
     * nothing before then.
     */
    private ArrayList<ProductBean> productBeans;
    /**
     * Created only when the order has products, so it stays null for an empty product list.
     */
    private OrderDetailProductAdapter orderDetailProductAdapter;

    private TextView receive_time;
    private ImageView activity_order_contact_dial;
    /**
     * 2 means view mode and 1 means edit mode; the action-bar button and ChangeInput both branch
     * on it.
     */
    private int status = 2;//初始值
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_detail);

        // The starting Intent must carry extras with an OrderTodoBean under "bean"; getExtras()
        // returns null without extras, and the call then fails.
        orderTodoBean = (OrderTodoBean) getIntent().getExtras().getSerializable("bean");
        // findViews must run before initViews, because initViews attaches listeners to the fields
        // found here.
        findViews();
        initViews(savedInstanceState);
        elasticScrollView.smoothScrollTo(0, 0);
        // Kept hidden until onSuccess shows it; if the request fails the page stays invisible.
        elasticScrollView.setVisibility(View.INVISIBLE);
        loadingDialog = FrameUtils.createLoadingDialog(mContext, "加载中...");
        loadingDialog.show();
        loadingDialog.setCanceledOnTouchOutside(false);
        getdata();
    }

    @Override
    protected void findViews() {
        receive_time = (TextView) findViewById(R.id.receive_time);
        activity_order_number = (TextView) findViewById(R.id.activity_order_number);
        activity_order_detail_time  = (TextView) findViewById(R.id.activity_order_detail_time);
        activity_order_contact_phonenumber  = (TextView) findViewById(R.id.activity_order_contact_phonenumber);
        activity_order_receive_person  = (TextView) findViewById(R.id.activity_order_receive_person);
        activity_order_receive_phonenumber  = (TextView) findViewById(R.id.activity_order_receive_phonenumber);
        activity_order_receive_address  = (TextView) findViewById(R.id.activity_order_receive_address);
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
       // Every change to the freight field recomputes the totals. The setText calls in
       // UpdateOrderDetail fire these watchers too, but productBeans is still null then on the
       // first load, so the server's totals stay on screen.
       acticity_order_detail_delivery_pay_et.addTextChangedListener(new TextWatcher() {
           @Override
           public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

           }

           @Override
           public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

           }

           @Override
           public void afterTextChanged(Editable editable) {
                 CountPrice();
           }
       });
       // Same recompute for the floor fee. The discount field gets no watcher, so a changed
       // discount counts only at the next fee or product change.
       acticity_order_detail_product_floor_pay_et.addTextChangedListener(new TextWatcher() {
           @Override
           public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

           }

           @Override
           public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

           }

           @Override
           public void afterTextChanged(Editable editable) {
               CountPrice();
           }
       });
       acticity_order_detail_others_pay_et.addTextChangedListener(new TextWatcher() {
           @Override
           public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

           }

           @Override
           public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

           }

           @Override
           public void afterTextChanged(Editable editable) {
               CountPrice();
           }
       });
        // Calls the customer-service number from the loaded detail.
        activity_order_contact_dial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses ACTION_CALL, which places the call, when CALL_PHONE is granted, and
                // ACTION_DIAL otherwise, which only opens the dialer with the number filled in.
                Intent phoneIntent = new Intent(mContext.checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
                        ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + bean.getCustomerServicePhoneNo()));
         //        启动
                startActivity(phoneIntent);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The custom action bar is rebuilt each time the options menu is created.
        createActionbar();
        return super.onCreateOptionsMenu(menu);
    }
    /**
     * Replaces the action bar's content with an inflated custom view holding a title, a back
     * control and the edit/confirm toggle.
     */
    private void createActionbar() {
        ActionBar bar = getSupportActionBar();
        bar.setElevation(0);
        bar.setDisplayShowHomeEnabled(true);
        LayoutInflater mInflater = LayoutInflater.from(this);
        ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        // Inflated with no parent; the layout params passed to setCustomView below size it
        // instead.
        View v = mInflater.inflate(R.layout.actionbar_home, null);
        TextView actionbar_home_tv_title = (TextView) v.findViewById(R.id.actionbar_home_tv_title);
        actionbar_home_tv_right = (TextView) v.findViewById(R.id.actionbar_home_tv_right);
        View actionbar_back_container = v.findViewById(R.id.actionbar_back_container);
        actionbar_back_container.setVisibility(View.VISIBLE);
        actionbar_back_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeliveryDetailActivity.this.finish();
            }
        });
        actionbar_home_tv_right.setVisibility(View.VISIBLE);
        actionbar_home_tv_right.setText("修改订单");
        actionbar_home_tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing to edit before the detail has loaded.
                if (productBeans == null) {
                    return;
                }
                // First press enters edit mode: the label becomes "确认" and status becomes 1.
                if(status==2)
                {
                    Toast.makeText(DeliveryDetailActivity.this,"你现在可以修改价格了",Toast.LENGTH_SHORT).show();
                    actionbar_home_tv_right.setText("确认");
                    status = 1;
                }
                else {
                    // Any zero price, such as "0" or "0.00", blocks submission and keeps edit mode.
                    for(int i = 0; i < productBeans.size(); i++)
                    {
                        if(productBeans.get(i).getProductPrice().matches("0*\\.?0*"))
                        {
                            loadingDialog.dismiss();
                            Toast.makeText(DeliveryDetailActivity.this,"商品价格不能为0",Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    // Status and label return to view mode at once, before the server replies; on
                    // success the activity finishes, and on failure the edited values stay shown
                    // but locked.
                    updateOrder();
                    actionbar_home_tv_right.setText("修改订单");
                    status = 2;//初始值
                }
                // Runs in both branches; orderDetailProductAdapter is null when the order had no
                // products, and then only the fee fields toggle.
                ChangeInput();
            }
        });
        actionbar_home_tv_title.setText("订单详情");
        actionbar_back_container.setVisibility(View.VISIBLE);
        actionbar_back_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeliveryDetailActivity.this.finish();
            }
        });
        bar.setCustomView(v, layout);
        bar.setDisplayShowCustomEnabled(true);
        // The custom view's parent is the support Toolbar; zeroing its content insets lets the
        // custom view span the full width.
        Toolbar toolbar = (Toolbar) bar.getCustomView().getParent();
        toolbar.setContentInsetsAbsolute(0, 0);
    }
    private void getdata()
    {
        // Asks for the detail by the stored user id plus the status and hsid of the order passed
        // in.
        OrderTodoService.requestOrderDetail(SharePrefUtils.getUserId(mContext), orderTodoBean.getStatus(),
                orderTodoBean.getHsid(), new Listener<BaseResponseBean<OrderDetailProdutBean>>() {
                    @Override
                    public void onSuccess(BaseResponseBean<OrderDetailProdutBean> response) {

                         loadingDialog.dismiss();
                        elasticScrollView.setVisibility(View.VISIBLE);
                        // Stored before UpdateOrderDetail runs, because that method and later
                        // clicks all read bean.
                        bean = response.getData();
                        UpdateOrderDetail();
                    }

                    @Override
                    public void onError(NetroidError error) {
                        // On failure only the dialog closes; bean and productBeans stay null, so
                        // the edit button does nothing.
                        loadingDialog.dismiss();

                    }
                });
    }
    private void UpdateOrderDetail()
    {
        activity_order_number.setText("订单号:"+bean.getOrderCode());
        // createDate must be a numeric string; Long.valueOf throws on null or any other text.
        activity_order_detail_time.setText(TimeUtils.getTime(Long.valueOf(bean.getCreateDate())));
        activity_order_receive_person.setText(bean.getReceiverName());
        activity_order_receive_phonenumber.setText(bean.getReceiverPhoneNo());
        activity_order_receive_address.setText(bean.getReceiverAddress());
        activity_order_contact_phonenumber.setText(bean.getCustomerServicePhoneNo());

        // Empty other fee falls back to "0" so the field holds a parseable number.
        if(TextUtils.isEmpty(bean.getOtherFee()))
        {
            // Defaults such as "0" and "无折扣" are written into editable fields, so CountPrice must
            // accept "无折扣" as a discount of 1.0.
            acticity_order_detail_others_pay_et.setText("0");
        }else
        {
            acticity_order_detail_others_pay_et.setText(bean.getOtherFee());
        }
        if(TextUtils.isEmpty(bean.getSupplierDiscount()))
        {
            acticity_order_detail_product_costoff_et.setText("无折扣");
        }else
        {
            acticity_order_detail_product_costoff_et.setText(bean.getSupplierDiscount());
        }
        // Product and real totals show the server's values until CountPrice first recomputes them.
        if(TextUtils.isEmpty(bean.getTotalProductPrice()))
        {
            acticity_order_detail_product_count.setText("¥0");
        }else
        {
            acticity_order_detail_product_count.setText("¥"+bean.getTotalProductPrice());
        }
        // Freight and floor fees get no fallback; an empty value shows as a blank field, which
        // CountPrice and updateOrder both read as 0.
        acticity_order_detail_delivery_pay_et.setText(bean.getFreightFee());
        acticity_order_detail_product_floor_pay_et.setText(bean.getMoveFloorFee());
        if(TextUtils.isEmpty(bean.getAccountsTotalPrice()))
        {
            acticity_order_detail_real_cost.setText("¥0");
        }else
        {
            acticity_order_detail_real_cost.setText("¥"+bean.getAccountsTotalPrice());
        }
        String remark = bean.getRemark();
        // The receive_time view carries the remark and is hidden when the remark is empty.
        if(StringUtils.isEmpty(remark))
        {
            receive_time.setVisibility(View.GONE);
        }else
        {
            receive_time.setText("备注："+remark);
        }
        // An empty list leaves the adapter null, so no count listener is attached and ChangeInput
        // skips the product rows.
        productBeans = bean.getOrderExpandDtoList();
        // getOrderExpandDtoList must return a list, empty or not; a null list would fail on
        // size().
        if(productBeans.size() > 0)
        {
            orderDetailProductAdapter = new OrderDetailProductAdapter(this,productBeans,orderTodoBean.getStatus());
            activity_order_list.setAdapter(orderDetailProductAdapter);
        }
        if(orderDetailProductAdapter != null)
        {
            // Whenever the adapter calls count(), the totals are recomputed from the same
            // productBeans list it was given.
            orderDetailProductAdapter.setCountListener(new OrderDetailProductAdapter.CountListener() {
                @Override
                public void count() {
                        CountPrice();
                }
            });
        }
    }
    /**
     * Switches the three fee fields and the adapter between editable (status 1) and locked (any
     * other status); the discount field is never toggled here.
     */
    private void ChangeInput()
    {
          if(status == 1)
          {
              if (orderDetailProductAdapter != null) orderDetailProductAdapter.setState(status);
              acticity_order_detail_delivery_pay_et.setEnabled(true);
              acticity_order_detail_product_floor_pay_et.setEnabled(true);
              acticity_order_detail_others_pay_et.setEnabled(true);
          }
          else
          {
              if (orderDetailProductAdapter != null) orderDetailProductAdapter.setState(status);
              acticity_order_detail_delivery_pay_et.setEnabled(false);
              acticity_order_detail_product_floor_pay_et.setEnabled(false);
              acticity_order_detail_others_pay_et.setEnabled(false);
          }
    }
    private void updateOrder()
    {
        // A fresh dialog is made here because the one from onCreate was already dismissed.
        loadingDialog = FrameUtils.createLoadingDialog(mContext, "加载中...");
        loadingDialog.show();
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
        RequestOrderBean requestbean= new RequestOrderBean();
        requestbean.setSupplyId(bean.getSupplyId());
        requestbean.setOrderHsid(bean.getHsid());
        // Each empty fee field is sent as "0" rather than an empty string.
        if(TextUtils.isEmpty(acticity_order_detail_delivery_pay_et.getText().toString()))
        {
            requestbean.setFreightFee("0");
        }else
        {
            requestbean.setFreightFee(acticity_order_detail_delivery_pay_et.getText().toString());
        }
        if(TextUtils.isEmpty(acticity_order_detail_product_floor_pay_et.getText().toString()))
        {
            requestbean.setMoveFloorFee("0");
        }else
        {
            requestbean.setMoveFloorFee(acticity_order_detail_product_floor_pay_et.getText().toString());
        }
        if(TextUtils.isEmpty(acticity_order_detail_others_pay_et.getText().toString()))
        {
            requestbean.setOtherFee("0");
        }else
        {
            requestbean.setOtherFee(acticity_order_detail_others_pay_et.getText().toString());
        }
        // One SkuDtoList per product, with the price read from the same ProductBean objects handed
        // to the adapter, so any price the adapter writes back into them is what gets sent.
        ArrayList<SkuDtoList> skuDtoBeans = new ArrayList<>();
        for(int i = 0; i < productBeans.size(); i++)
        {
            SkuDtoList skuDtoBean = new SkuDtoList ();
            skuDtoBean.setExpandHsid(productBeans.get(i).getExpandHsid());
            skuDtoBean.setSkuHsid(productBeans.get(i).getSkuHsid());
            skuDtoBean.setSupplyPrice(productBeans.get(i).getProductPrice());
            skuDtoBeans.add(skuDtoBean);
        }
        OrderDto orderDto = new OrderDto();
        orderDto.setSkuDtoList(skuDtoBeans);
        requestbean.setOrderSkuDto(orderDto);

        // Success shows a toast and closes the screen; failure shows a toast and stays, already
        // back in view mode.
        OrderTodoService.ConfirmOrder(requestbean, new Listener<BaseResponseBean<ConfirmOrderBean>>() {
            @Override
            public void onSuccess(BaseResponseBean<ConfirmOrderBean> response) {
                loadingDialog.dismiss();
                Toast.makeText(DeliveryDetailActivity.this,"修改订单成功",Toast.LENGTH_SHORT).show();
               finish();
            }

            @Override
            public void onError(NetroidError error) {
                loadingDialog.dismiss();
                Toast.makeText(DeliveryDetailActivity.this,"修改订单失败",Toast.LENGTH_SHORT).show();

            }
        });
    }
    /**
     * Product total is the sum of qty times price; the real cost is that plus the three fees, times
     * the discount. Example: 2 × 10.5 = 21; + freight 5 + floor 0 + other 3 = 29; with discount
     * 0.9 the real cost is 26.1.
     */
    public void CountPrice() {
        // Starts as the product subtotal, then has the fees added before the discount is applied.
        Double count_price = 0.0;
        if (productBeans != null) {
            String deliveryPay = acticity_order_detail_delivery_pay_et.getText().toString();
            String florPay = acticity_order_detail_product_floor_pay_et.getText().toString();
            String othersPay = acticity_order_detail_others_pay_et.getText().toString();
            // Every parse happens before the first setText, so a bad value in any field throws
            // into the empty catch and leaves both totals unchanged.
            try {
                Double delivery_pay;
                // A trailing dot is dropped before parsing, so "12." gives 12.0; a lone "."
                // becomes "" and fails to parse.
                if (deliveryPay.endsWith(".")) {
                    delivery_pay = Double.valueOf(deliveryPay.replace(".", ""));
                } else if (StringUtils.isEmpty(deliveryPay)) {
                    delivery_pay = 0.0;
                } else {
                    delivery_pay = Double.valueOf(deliveryPay);
                }

                Double floor_pay;
                if (florPay.endsWith(".")) {
                    floor_pay = Double.valueOf(florPay.replace(".", ""));
                } else if (StringUtils.isEmpty(florPay)) {
                    floor_pay = 0.0;
                } else {
                    floor_pay = Double.valueOf(florPay);
                }
                Double others_pay;
                if (othersPay.endsWith(".")) {
                    others_pay = Double.valueOf(othersPay.replace(".", ""));
                } else if (StringUtils.isEmpty(othersPay)) {
                    others_pay = 0.0;
                } else {
                    others_pay = Double.valueOf(othersPay);
                }
                for (int i = 0; i < productBeans.size(); i++) {
                    // Adds buy quantity times unit price for each product, for example 2 × 10.5 =
                    // 21.0.
                    count_price += (Double.valueOf(productBeans.get(i).getBuyQty()) * Double.valueOf(productBeans.get(i).getProductPrice()));
                }
                Double costoff;
                // "无折扣" is the default UpdateOrderDetail writes when the server sends no discount,
                // and it counts as 1.0; any other text must parse as a number.
                if (acticity_order_detail_product_costoff_et.getText().toString().equals("无折扣")) {
                    costoff = 1.0;
                } else {
                    costoff = Double.valueOf(acticity_order_detail_product_costoff_et.getText().toString());
                }
                // The "product cost" field shows the goods alone, as the total from the server does.
                acticity_order_detail_product_count.setText("¥" + PriceUtils.priceFormatPoint(count_price));
                // Fees are added only after the goods-only subtotal has been shown, so the fees
                // never appear in the product cost field.
                count_price = count_price + delivery_pay + floor_pay + others_pay;
                Double real_price =  count_price * costoff;


                acticity_order_detail_real_cost.setText("¥" + PriceUtils.priceFormatPoint(real_price));

            } catch (Exception e) {

            }
        }
    }
}
