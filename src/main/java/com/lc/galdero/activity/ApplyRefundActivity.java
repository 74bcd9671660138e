/*
 * Builds the refund-application screen for one order: it loads the order's goods and amount, lets
 * the user pick a reason, write an explanation and attach up to three photos, then submits the
 * refund. Photo paths live in the shared imagePaths list, which GridAdapter shows and which always
 * ends with the "000000" add-photo tile unless three photos fill the grid. Submitting first checks
 * that a reason is set, then shows the loading dialog and sends the photos in one multipart OkHttp
 * upload. The uuIds returned by that upload go to applyRefund, which posts the request and, on
 * status 1, opens RefundDetailsActivity, posts an OrderOperateEvent and finishes; every failure
 * path dismisses the dialog and shows a toast.
 */
package com.lc.galdero.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.MyApplication;
import com.lc.galdero.R;
import com.lc.galdero.adapter.ApplyRefundGoodsAdapter;
import com.lc.galdero.customView.BottomslipDialog;
import com.lc.galdero.customView.CenterDialog;
import com.lc.galdero.customView.LoadingDialog;
import com.lc.galdero.customView.MyGridView;
import com.lc.galdero.customView.photo.ImageCaptureManager;
import com.lc.galdero.customView.photo.SelectModel;
import com.lc.galdero.customView.photo.intent.PhotoPickerIntent;
import com.lc.galdero.customView.photo.intent.PhotoPreviewIntent;
import com.lc.galdero.eventbus.OrderOperateEvent;
import com.lc.galdero.net.netapi.URLConstant;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netbean.BaseResDto;
import com.lc.galdero.net.netbean.capital.UserApplayRefundReqDto;
import com.lc.galdero.net.netbean.file.UploadImageResData;
import com.lc.galdero.net.netbean.order.ShopingCartResData;
import com.lc.galdero.net.netbean.order.ShopingOrderResData;
import com.lc.galdero.net.netsubscribe.CapitalSubscribe;
import com.lc.galdero.net.netsubscribe.OrderSubscribe;
import com.lc.galdero.net.netutils.GsonUtils;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.PermissionHelper;
import com.lc.galdero.util.PermissionInterface;
import com.lc.galdero.util.PermissionPageUtils;
import com.lc.galdero.util.ToastUtils;
import com.galdero.common.sp.SPInit;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

/**
 * 申请退款
 */
public class ApplyRefundActivity extends BaseActivity implements PermissionInterface {

    /**
     * log标记
     */
    private String tag = "ApplyRefundActivity";

    /**
     * 加载对话框
     */
    private LoadingDialog ld;

    /**
     * 权限检查的帮助类
     */
    private PermissionHelper mPermissionHelper;

    /**
     * 图片选择路径集合
     */
    private ArrayList<String> imagePaths = new ArrayList<>();

    /**
     * 图片网格布局
     */
    private MyGridView gridView;

    /**
     * 图片网格适配器
     */
    private GridAdapter gridAdapter;

    /**
     * 拍照辅助对象
     */
    private ImageCaptureManager captureManager;

    /**
     * 选择图片的请求码
     */
    private static final int REQUEST_CAMERA_CODE = 10;

    /**
     * 浏览大图的请求码
     */
    private static final int REQUEST_PREVIEW_CODE = 20;

    /**
     * 退款类型
     */
    private int refundType = 1;

    /**
     * 退款订单id
     */
    private String orderId;

    /**
     * 订单对象
     */
    private ShopingOrderResData order;

    /**
     * 在购物车里面的物品list
     */
    private List<ShopingCartResData> shopingcartLogList = null;

    /**
     * 退货物品列表的适配器
     */
    private ApplyRefundGoodsAdapter applyRefundGoodsAdapter;

    /**
     * 退款原因
     */
    private String refundReason = "";

    /**
     * 返回按钮
     */
    private ImageButton ib_apply_refund_back;

    /**
     * 物品列表
     */
    private RecyclerView rv_apply_refund_goods_list;

    /**
     * 显示退款金额
     */
    private TextView tv_apply_refund_money;

    /**
     * 选择退款原因的容器
     */
    private LinearLayout ll_apply_refund_choose_reason;

    /**
     * 显示退款原因
     */
    private TextView tv_apply_refund_reason;

    /**
     * 填写退款说明
     */
    private EditText et_apply_refund_explain;

    /**
     * 提交申请
     */
    private Button btn_apply_refund_submit;

    /**
     * Supplies the layout resource for this screen; the views bound in setViews are looked up in
     * it.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_refund;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setViews must run right after super.onCreate, because initPhotoPicker, the RecyclerView
        // setup and setListeners all use the bound fields and would hit null views if it ran
        // later.
        super.onCreate(savedInstanceState);
        setViews();
        //权限
        mPermissionHelper = new PermissionHelper(this, this);
        // Asks for the permissions from getPermissions; the outcome comes back through
        // onRequestPermissionsResult, which hands it to the helper.
        mPermissionHelper.requestPermissions();
        //对话框
        ld = LoadingDialog.getInstance(this);
        //窗口实例化之后在getIntent中获取传递数据
        Intent intent = getIntent();
        // orderId is used unchanged for the detail query, the refund request and the details page;
        // no check is made here, so a missing extra stays null.
        orderId = intent.getStringExtra("orderId");
        // When the caller gives no "refundType" extra, the type sent in the refund request
        // defaults to 1.
        refundType = intent.getIntExtra("refundType", 1);
        //退款图片列表
        initPhotoPicker();
        //购物车订单列表
        shopingcartLogList = new ArrayList<>();
        // The adapter keeps this same list instance, so findOrderDetailsById can fill it in place
        // and then only needs notifyDataSetChanged.
        applyRefundGoodsAdapter = new ApplyRefundGoodsAdapter(this, shopingcartLogList);
        //设置适配器和RecyclerView布局管理
        rv_apply_refund_goods_list.setLayoutManager(new LinearLayoutManager(this));
        // The goods list stays empty until the order-detail callback arrives.
        rv_apply_refund_goods_list.setAdapter(applyRefundGoodsAdapter);
        //根据订单id查询订单详情
        findOrderDetailsById(orderId);
        //事件监听
        setListeners();
    }

    /**
     * 监听事件
     */
    private void setListeners() {
        // The back button only closes the page; no selection or uploaded data is kept.
        ib_apply_refund_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //选择退款原因
        ll_apply_refund_choose_reason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built again on each click, so the current refundReason decides
                // which row starts checked.
                showRefundReasonDialog();
            }
        });

        //提交退款申请
        btn_apply_refund_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A reason is required; it stays "" until a row in the reason dialog is picked,
                // and the dialog's close button resets it to "".
                if ("".equals(refundReason)) {
                    ToastUtils.showShort(ApplyRefundActivity.this, "请选择退款原因");
                    return;
                }
                // Stops the submit while no logged-in user is loaded, so uploadImageList always
                // gets a real userId from this path.
                if (MyApplication.curUserInfo == null) {
                    ToastUtils.showShort(ApplyRefundActivity.this, "请稍候重试");
                    return;
                }
                //对话框
                ld.setCancelable(true);
                // The dialog stays up across both network steps; uploadImageList and applyRefund
                // dismiss it on each result.
                ld.show("提交中...");
                // Works on a copy so that removing the add-photo tile does not touch imagePaths,
                // which the grid is still showing.
                List<String> imageUrls = new ArrayList<>();
                imageUrls.addAll(imagePaths);
                // When three photos fill the grid the tile is already gone, so it is only present
                // (and removed) with zero to two photos; for example ["a.jpg","000000"] becomes
                // ["a.jpg"].
                if (imageUrls.contains("000000")) {
                    imageUrls.remove("000000");
                }
                // With no photos the upload is skipped and the refund goes out with an empty id
                // list, so no imgIds are set in the request.
                if (imageUrls.size() != 0) {
                    //先添加图片
                    uploadImageList(imageUrls);
                } else {
                    //申请退款
                    applyRefund(new ArrayList<String>());
                }
            }
        });
    }

    /**
     * 根据订单id查询订单详情
     *
     * @param orderId 查询的id
     */
    private void findOrderDetailsById(String orderId) {
        // The result arrives as raw JSON through the OnSuccessAndFaultSub wrapper and is parsed
        // here by hand into the generic BaseDataResDto.
        OrderSubscribe.findOrderDetailsByIdForBody(orderId, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==findOrderDetails", result);
                //返回
                Type type = new TypeToken<BaseDataResDto<ShopingOrderResData>>() {
                }.getType();
                BaseDataResDto<ShopingOrderResData> resDto = new Gson().fromJson(result, type);
                // Only status 1 fills the screen; any other status, like onFault, only logs and
                // leaves the list empty and the amount blank.
                if (resDto.getStatus().getValue() == 1) {
                    // Kept so that applyRefund can put the order's uuId in the EventBus event.
                    order = resDto.getData();
                    // Appends the order's carts to the list the adapter already holds, so a second
                    // successful call would show them twice.
                    for (int i = 0; i < order.getShopingCarts().size(); i++) {
                        shopingcartLogList.add(order.getShopingCarts().get(i));
                    }
                    applyRefundGoodsAdapter.notifyDataSetChanged();
                    //金额
                    tv_apply_refund_money.setText("￥" + order.getAmount());
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==findOrderDetails", "网络错误：" + errorMsg);
            }
        }));
    }

    /**
     * 选择退款原因的对话框
     */
    private void showRefundReasonDialog() {
        //加载视图
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_bottomslip_refund_reason, null);
        //对话框创建
        final BottomslipDialog dialog = new BottomslipDialog(this).builder(view);
        //初始化原因列表
        LinearLayout ll_dialog_refund_reason_list = (LinearLayout) view.findViewById(R.id.ll_dialog_refund_reason_list);
        // The close button clears the chosen reason instead of keeping it, so closing sends the
        // user back to the "select a reason" check.
        Button btn_dialog_refund_reason_close = (Button) view.findViewById(R.id.btn_dialog_refund_reason_close);
        //初始化列表
        initRefundReasonList(ll_dialog_refund_reason_list, dialog);
        //关闭
        btn_dialog_refund_reason_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing both the field and the label keeps the text on screen the same as what
                // would be submitted.
                refundReason = "";
                tv_apply_refund_reason.setText("");
                dialog.dismiss();
            }
        });
        //展示
        dialog.show();
    }

    /**
     * 初始化退款原因列表
     *
     * @param ll_dialog_refund_reason_list 列表容器
     */
    private void initRefundReasonList(LinearLayout ll_dialog_refund_reason_list, final BottomslipDialog dialog) {
        // The four reasons are fixed here; the text of the picked row is sent to the server as
        // refundReason.
        List<String> reasonList = new ArrayList<>();
        reasonList.add("订单信息拍错");
        reasonList.add("没用/少用优惠券");
        reasonList.add("退/换货差价");
        reasonList.add("其他");
        // The two lists hold each row's text view and check button at the same index, so a click
        // can reset every row and read its own text by index.
        final List<TextView> cancelOrderReasonTvList = new ArrayList<>();
        final List<ImageButton> cancelOrderReasonIbList = new ArrayList<>();
        for (int i = 0; i < reasonList.size(); i++) {
            LayoutInflater inflater0 = LayoutInflater.from(this);
            View view0 = inflater0.inflate(R.layout.slip_refund_reason, null);
            final LinearLayout ll_slip_refund_reason_bg = (LinearLayout) view0.findViewById(R.id.ll_slip_refund_reason_bg);
            final TextView tv_slip_refund_reason_words = (TextView) ll_slip_refund_reason_bg.findViewById(R.id.tv_slip_refund_reason_words);
            final ImageButton ib_slip_refund_reason_checked = (ImageButton) ll_slip_refund_reason_bg.findViewById(R.id.ib_slip_refund_reason_checked);
            tv_slip_refund_reason_words.setText(reasonList.get(i));
            // A row starts checked only when its text equals the current refundReason, which
            // brings back an earlier choice when the dialog opens again.
            if (refundReason.equals(reasonList.get(i))) {
                ib_slip_refund_reason_checked.setImageResource(R.mipmap.checked_yes);
            } else {
                ib_slip_refund_reason_checked.setImageResource(R.mipmap.checked_no);
            }
            //加入两个list
            cancelOrderReasonTvList.add(tv_slip_refund_reason_words);
            cancelOrderReasonIbList.add(ib_slip_refund_reason_checked);
            // The loop index is copied into a final local so each row's listener keeps its own
            // position.
            final int finalI = i;
            ll_slip_refund_reason_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unchecks every row first so that only one row shows as checked after the
                    // click.
                    for (int j = 0; j < cancelOrderReasonIbList.size(); j++) {
                        cancelOrderReasonIbList.get(j).setImageResource(R.mipmap.checked_no);
                    }
                    // The reason is read from the row's TextView, so it is exactly the text shown,
                    // for example "其他".
                    refundReason = cancelOrderReasonTvList.get(finalI).getText().toString();
                    ib_slip_refund_reason_checked.setImageResource(R.mipmap.checked_yes);
                    tv_apply_refund_reason.setText(refundReason);
                    // Picking a row closes the dialog straight away; the label on the main screen
                    // now shows the choice.
                    dialog.dismiss();
                }
            });
            // Adds the row's inflated root to the dialog's list container, once per reason.
            ll_dialog_refund_reason_list.addView(ll_slip_refund_reason_bg);
        }
    }

    /**
     * 上传对象集合
     *
     * @param imageUrls 文件集合
     */
    public void uploadImageList(final List<String> imageUrls) {
        //处理userid的情况
        String userId = "nullUserId";
        // When no user is loaded, the literal "nullUserId" is used in the file names instead.
        if (null != MyApplication.curUserInfo) {
            userId = MyApplication.curUserInfo.getUserId();
        }
        //生成文件
        MediaType MEDIA_TYPE = MediaType.parse("image/jpeg");
        RequestBody fileBody;
        MultipartBody.Builder requestBody = new MultipartBody.Builder();
        requestBody.setType(MultipartBody.FORM);
        for (int i = 0; i < imageUrls.size(); i++) {
            File imageFile = new File(imageUrls.get(i));
            fileBody = MultipartBody.create(MEDIA_TYPE, imageFile);
            // Names take the form applyRefundImage_<userId>_<millis>_<i><extension>. The index
            // keeps names within one batch distinct when several files share a millisecond. The
            // extension is copied from the last dot of the local name, so IMG_1.jpg keeps ".jpg";
            // a name with no dot gets no extension.
            int dotIndex = imageFile.getName().lastIndexOf(".");
            String imageNameStr = "applyRefundImage_" + userId + "_" + System.currentTimeMillis()
                    + "_" + i + (dotIndex >= 0 ? imageFile.getName().substring(dotIndex) : "");
            // Every file goes under the same form field "uploadFiles", so the server gets them as
            // one multi-valued field, in the order of imageUrls.
            requestBody.addFormDataPart("uploadFiles", imageNameStr, fileBody);
        }
        RequestBody imageBody = requestBody.build();
        //请求
        Request imageRequest = new Request.Builder()
                .addHeader("galderoToken", SPInit.getToken(MyApplication.appContext))
                .url(URLConstant.UPLOAD_URL_IMAGE).post(imageBody).build();
        OkHttpClient client = new OkHttpClient();

        // A new client with 60-second connect, write and read timeouts is built for each upload.
        client = client.newBuilder()
                .connectTimeout(60, TimeUnit.SECONDS) //连接超时
                .writeTimeout(60, TimeUnit.SECONDS) //往服务器写数据超时
                .readTimeout(60, TimeUnit.SECONDS) //从服务器读数据超时
                .build();

        // enqueue runs the call off the main thread, and OkHttp calls both callbacks on a
        // background thread, which is why each one moves to runOnUiThread before touching the
        // dialog or showing a toast.
        client.newCall(imageRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A connection or I/O failure only logs, closes the loading dialog and shows a
                // toast; the refund request is not sent.
                Log.i(tag + "==IOException", e.toString());
                Log.i(tag + "==IOException", String.valueOf(e.getMessage()));
                ApplyRefundActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ld.dismiss();
                        ToastUtils.showShort(ApplyRefundActivity.this, "文件上传失败，请稍后重试");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the background thread; it can only be read once.
                String result = response.body().string();
                Log.i(tag + "==uploadImageList", result);
                //返回
                Type type = new TypeToken<BaseDataResDto<List<UploadImageResData>>>() {
                }.getType();
                BaseDataResDto<List<UploadImageResData>> parsed = null;
                // A body that is not valid JSON leaves parsed null, which the UI step then handles
                // as a failed upload instead of throwing.
                try {
                    parsed = new Gson().fromJson(result, type);
                } catch (JsonParseException e) {
                    Log.i(tag + "==uploadImageList", e.toString());
                }
                final BaseDataResDto<List<UploadImageResData>> resDto = parsed;
                ApplyRefundActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null result or missing status counts as a failed upload.
                        if (resDto == null || resDto.getStatus() == null) {
                            ld.dismiss();
                            ToastUtils.showShort(ApplyRefundActivity.this, "文件上传失败，请稍后重试或联系客服");
                        } else if (resDto.getStatus().getValue() == 1) {
                            List<String> imageIds = new ArrayList<>();
                            for (int i = 0; i < resDto.getData().size(); i++) {
                                imageIds.add(resDto.getData().get(i).getUuId());
                            }
                            //申请退款
                            applyRefund(imageIds);
                        } else if (resDto.getStatus().getValue() == 15) {
                            ld.dismiss();
                            ToastUtils.showShort(ApplyRefundActivity.this, resDto.getMessage());
                        } else {
                            ld.dismiss();
                            ToastUtils.showShort(ApplyRefundActivity.this, "文件上传失败，请稍后重试或联系客服");
                        }
                    }
                });
            }
        });
    }

    /**
     * 申请退款
     *
     * @param imageIds 图片id数组
     */
    private void applyRefund(List<String> imageIds) {
        // UserApplayRefundReqData is an inner class, so it is created through the outer reqDto
        // instance.
        UserApplayRefundReqDto reqDto = new UserApplayRefundReqDto();
        UserApplayRefundReqDto.UserApplayRefundReqData reqData = reqDto.new UserApplayRefundReqData();
        reqData.setOrderId(orderId);
        reqData.setType(refundType);
        reqData.setRefundReason(refundReason);
        // The explanation is trimmed, so an input of only spaces is sent as "".
        reqData.setRefundExplain(et_apply_refund_explain.getText().toString().trim());
        // imgIds is only set when there are images, so a refund without photos leaves that field
        // unset.
        if (imageIds.size() > 0) {
            reqData.setImgIds(imageIds);
        }
        reqDto.setData(reqData);
        CapitalSubscribe.applyRefundForBody(reqDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==applyRefund", result);
                //对话框
                ld.dismiss();
                // Only the status and message are read, so the shared BaseResDto type is enough
                // here.
                BaseResDto baseResDto = GsonUtils.fromJson(result, BaseResDto.class);
                // Status 15 shows the server's message and any other non-1 status shows a generic
                // error; in both cases the page stays open so the user can try again.
                if (baseResDto.getStatus().getValue() == 1) {
                    ToastUtils.showShort(ApplyRefundActivity.this, "申请成功");
                } else if (baseResDto.getStatus().getValue() == 15) {
                    ToastUtils.showShort(ApplyRefundActivity.this, baseResDto.getMessage());
                } else {
                    ToastUtils.showShort(ApplyRefundActivity.this, "申请失败，请稍后重试或联系客服");
                }
                // On success this opens the details page for the same orderId. It then posts an
                // EventBus event carrying the uuId of the loaded order, or orderId when none was
                // loaded, and closes this page.
                if (baseResDto.getStatus().getValue() == 1) {
                    //跳转页面
                    Intent intent = new Intent(ApplyRefundActivity.this, RefundDetailsActivity.class);
                    // The details page receives the orderId this page was opened with, not the
                    // loaded order's uuId.
                    intent.putExtra("orderId", orderId);
                    startActivity(intent);
                    //EventBus通知订单已申请退款
                    OrderOperateEvent event = new OrderOperateEvent();
                    event.setWhat("applyRefundOrder");
                    event.setOrderId(order != null ? order.getUuId() : orderId);
                    EventBus.getDefault().post(event);
                    // Closing here means pressing back on the details page skips this form.
                    finish();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                //对话框
                ld.dismiss();
                // A network failure keeps the page and its filled-in fields so the user can submit
                // again.
                ToastUtils.showShort(ApplyRefundActivity.this, "申请失败，请稍后重试");
            }
        }));
    }

    /**
     * 提示去开启权限
     */
    private void showAskForPowerDialog(String remindTip) {
        //加载层视图
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_center_remind_tip, null);
        // Built again on each call, showing the given text with a single confirm button.
        final CenterDialog dialog = new CenterDialog(this).builder(view);
        //控件
        TextView tv_dialog_remind_tip_words = (TextView) view.findViewById(R.id.tv_dialog_remind_tip_words);
        Button btn_dialog_remind_tip_define = (Button) view.findViewById(R.id.btn_dialog_remind_tip_define);
        //内容
        tv_dialog_remind_tip_words.setText(remindTip);
        //确定
        btn_dialog_remind_tip_define.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Confirm closes the dialog and opens the permission settings page through
                // PermissionPageUtils so the user can grant access by hand.
                new PermissionPageUtils(ApplyRefundActivity.this).jumpPermissionPage();
            }
        });
        dialog.show();
    }

    /**
     * 初始化图片选择器
     */
    private void initPhotoPicker() {
        gridView = (MyGridView) findViewById(R.id.gridView);
        //获取屏幕尺寸
        int densityDpi = getResources().getDisplayMetrics().densityDpi;
        int metricsWidth = getResources().getDisplayMetrics().widthPixels;
        // Picks a column count from the screen width in inches, with a floor of three; for example
        // 1080 px wide at 480 dpi gives 2, which is then raised to 3.
        int maxColumn = metricsWidth / densityDpi;
        if (maxColumn < 3) {
            maxColumn = 3;
        }
        gridView.setNumColumns(maxColumn);
        //点击事件
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            // Tapping the add-photo tile opens the picker and tapping a photo opens the preview;
            // both return through onActivityResult.
            if ("000000".equals(parent.getItemAtPosition(position))) {
                PackageManager pm = getPackageManager();
                // The storage and camera permissions are checked on every tap, since they may have
                // been denied at start or revoked later.
                boolean permission_readStorage = (PackageManager.PERMISSION_GRANTED == pm.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", getPackageName()));
                boolean permission_camera = (PackageManager.PERMISSION_GRANTED == pm.checkPermission("android.permission.CAMERA", getPackageName()));
                // If either permission is missing, the picker does not open; the dialog points the
                // user to the settings page instead.
                if (!permission_readStorage || !permission_camera) {
                    showAskForPowerDialog("请先授予麦吉存储、相机权限");
                    return;
                }
                //打开选择
                PhotoPickerIntent intent = new PhotoPickerIntent(ApplyRefundActivity.this);
                intent.setSelectModel(SelectModel.MULTI);
                intent.setShowCarema(true); // 是否显示拍照
                // The picker allows three photos in total, and the current paths are passed in so
                // already chosen photos show as selected.
                intent.setMaxTotal(3); // 最多选择照片数量
                intent.setSelectedPaths(imagePaths); // 已选中的照片地址， 用于回显选中状态
                startActivityForResult(intent, REQUEST_CAMERA_CODE);
            } else {
                PhotoPreviewIntent intent = new PhotoPreviewIntent(ApplyRefundActivity.this);
                intent.setCurrentItem(position);
                // The preview gets the shared list, tile included at the end when there are fewer
                // than three photos; position indexes into that same list.
                intent.setPhotoPaths(imagePaths);
                startActivityForResult(intent, REQUEST_PREVIEW_CODE);
            }
        });
        // The grid starts with only the add-photo tile.
        imagePaths.add("000000");
        gridAdapter = new GridAdapter(imagePaths);
        gridView.setAdapter(gridAdapter);
    }

    /**
     * 刷新图片适配器
     *
     * @param paths 照片的路径集合
     */
    private void loadAdapter(ArrayList<String> paths) {
        // imagePaths is cleared and refilled, not replaced, because the item-click and delete code
        // read this same list instance.
        if (imagePaths != null && imagePaths.size() > 0) {
            imagePaths.clear();
        }
        // Any tile already in the incoming list is removed and one is appended, so the list ends
        // with exactly one tile; for example ["a","000000","b"] becomes ["a","b","000000"].
        if (paths.contains("000000")) {
            paths.remove("000000");
        }
        paths.add("000000");
        imagePaths.addAll(paths);
        // A new adapter is set on each refresh, and its constructor drops the tile when three
        // photos are present.
        gridAdapter = new GridAdapter(imagePaths);
        gridView.setAdapter(gridAdapter);
        try {
            // Logs the current path list as a JSON array; any exception from building it is only
            // printed.
            JSONArray array = new JSONArray(imagePaths);
            Log.e("--", array.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 图片列表适配器
     */
    private class GridAdapter extends BaseAdapter {
        /**
         * This is the same list object as imagePaths, so changes made through the adapter also
         * change the activity's list.
         */
        private ArrayList<String> listUrls;
        private LayoutInflater inflater;

        public GridAdapter(ArrayList<String> listUrls) {
            this.listUrls = listUrls;
            // With four entries, three photos plus the trailing tile, the last entry is removed,
            // so the tile disappears once the three-photo limit is reached; this also changes
            // imagePaths.
            if (listUrls.size() == 4) {
                listUrls.remove(listUrls.size() - 1);
            }
            inflater = LayoutInflater.from(ApplyRefundActivity.this);
        }

        public int getCount() {
            return listUrls.size();
        }

        public String getItem(int position) {
            return listUrls.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_publish_evaluate_image, parent, false);
                holder.image = (ImageView) convertView.findViewById(R.id.iv_item_publish_evaluate_image_pic);
                holder.delete = (ImageButton) convertView.findViewById(R.id.ib_item_publish_evaluate_image_del);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String path = listUrls.get(position);
            // The tile shows the upload icon and no delete button; real paths are loaded with
            // Glide and get a delete button.
            if (path.equals("000000")) {
                holder.image.setImageResource(R.mipmap.apply_refund_upload_photo);
                holder.delete.setVisibility(View.GONE);
            } else {
                Glide.with(ApplyRefundActivity.this).load(path).into(holder.image);
                holder.delete.setVisibility(View.VISIBLE);
                holder.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the tapped entry from the shared list by its position in the
                        // grid.
                        imagePaths.remove(position);
                        // A separate copy is needed because loadAdapter clears imagePaths before
                        // adding the given paths back; passing imagePaths itself would leave the
                        // grid empty.
                        ArrayList<String> listUrls = new ArrayList<String>();
                        listUrls.addAll(imagePaths);
                        // The refresh puts the tile back, so deleting one of three photos gives
                        // two photos plus the tile again.
                        loadAdapter(listUrls);
                    }
                });
            }

            return convertView;
        }

        class ViewHolder {
            ImageView image;
            ImageButton delete;
        }
    }

    /**
     * 得到所有选择的大图或者小图的 path
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        携带的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from canceled pickers or previews are ignored and the current photos stay as
        // they are.
        if (resultCode == RESULT_OK) {
            //选择图片
            if (requestCode == REQUEST_CAMERA_CODE) {
                // The picker returns the full selection, which replaces the grid's photos instead
                // of being added to them.
                ArrayList<String> list = data.getStringArrayListExtra("select_result");
                Log.d(tag, "list: list = [" + list.size());
                loadAdapter(list);
            } else if (requestCode == REQUEST_PREVIEW_CODE) {
                //浏览大图
                ArrayList<String> list = data.getStringArrayListExtra("preview_result");
                // The preview returns the list that remains after any deletions made there, which
                // also replaces the grid contents.
                Log.d(tag, "listExtra: listExtra = [" + list.size());
                loadAdapter(list);
            }
        }
    }

    /**
     * 绑定控件
     */
    private void setViews() {
        ib_apply_refund_back = (ImageButton) findViewById(R.id.ib_apply_refund_back);
        rv_apply_refund_goods_list = (RecyclerView) findViewById(R.id.rv_apply_refund_goods_list);
        tv_apply_refund_money = (TextView) findViewById(R.id.tv_apply_refund_money);
        ll_apply_refund_choose_reason = (LinearLayout) findViewById(R.id.ll_apply_refund_choose_reason);
        tv_apply_refund_reason = (TextView) findViewById(R.id.tv_apply_refund_reason);
        et_apply_refund_explain = (EditText) findViewById(R.id.et_apply_refund_explain);
        btn_apply_refund_submit = (Button) findViewById(R.id.btn_apply_refund_submit);
    }

    @Override
    public void requestPermissionsFail() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // If the helper handles the result for its own request code, the result stops here; other
        // codes go on to the default handling.
        if (mPermissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)) {
            //权限请求结果，并已经处理了该回调
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public String[] getPermissions() {
        // The same two permissions that the photo tile checks before opening the picker.
        return new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};
    }

    @Override
    public void requestPermissionsSuccess() {
        // Runs once the helper reports the permissions granted; initViews has an empty body.
        initViews();
    }

    @Override
    public int getPermissionsRequestCode() {
        // The request code the helper uses to match its own permission results.
        return 10000;
    }

    /**
     * 业务处理,例如权限被允许之后，可以打开摄像头或者相册等
     */
    private void initViews() {
    }
}
