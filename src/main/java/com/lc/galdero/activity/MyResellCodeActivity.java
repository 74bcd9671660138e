/*
 * Shows the user's distribution code and a QR code for a link fetched from the server, and lets
 * the user copy the code, share the panel or save it to the gallery. onCreate binds the views,
 * starts the asynchronous agent-info request and then wires the buttons. A successful response
 * stores the link in content and the code in resellNum, draws the QR bitmap and shows the code.
 * Until then the buttons check these fields and do nothing. Share and save both use a snapshot of
 * the ll_resell_code_info panel from getViewBitmap, not the bare QR bitmap, so the shown code is
 * part of the image.
 */
package com.lc.galdero.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
import com.lc.galdero.customView.qrcode.ImageUtil;
import com.lc.galdero.customView.qrcode.QRCodeUtil;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netbean.distribution.DistributionAgentApplyInfoResData;
import com.lc.galdero.net.netsubscribe.DistributionSubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.ToastUtils;

import java.lang.reflect.Type;

public class MyResellCodeActivity extends BaseActivity
{
    private String tag="MyResellCodeActivity";

    private ImageButton ib_resell_code_back;
    private LinearLayout ll_resell_code_info;
    private ImageView iv_resell_code_image;
    private TextView tv_resell_code_number;

    private Button btn_resell_code_share;
    private Button btn_resell_code_copy;
    private Button btn_resell_code_save;

    /**
     * Text encoded into the QR code; while still empty, share and save do nothing.
     */
    private String content="";//二维码链接
    private String resellNum="";//分销码
    /**
     * Pixel size of the generated QR bitmap, passed straight to QRCodeUtil together with height.
     */
    private int width=650;//二维码宽
    private int height=650;//二维码高
    private String error_correction_level = "H";// 容错率 L (7%)、M (15%)、Q (25%)、H (30%)
    private String margin = "1";// 空白边距，可修改
    private int color_black=0xff000000;//黑色
    private int color_white=0xffffffff;//白色

    /**
     * Decoded again from resources on each createQrcodeAndDisplay call.
     */
    private Bitmap logoBitmap=null;//中心logo图标，使用本地资源
    private Bitmap qrcode_bitmap;//生成的二维码
    /**
     * Never assigned, so null is always passed as the last QRCodeUtil argument.
     */
    private Bitmap blackBitmap=null;//传入二维码工具的附加图片，为null

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Views are bound first because the response callback writes to tv_resell_code_number and
        // the listeners reference the buttons.
        setViews();
        getAgentApplyInfo();
        setListeners();
    }

    private void setListeners()
    {
        ib_resell_code_back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });

        btn_resell_code_share.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Guards on the link only; showShareMy also refuses to open the panel while
                // qrcode_bitmap is null.
                if(!"".equals(content))
                {
                    showShareMy();
                }
            }
        });

        btn_resell_code_copy.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(!"".equals(resellNum))
                {
                    copyResellNum();
                    ToastUtils.showShort(MyResellCodeActivity.this,"复制成功");
                }
            }
        });

        btn_resell_code_save.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(!"".equals(content))
                {
                    // Saves a snapshot of the whole info panel, so the image holds the QR code and
                    // the code text together.
                    saveImgToLocal(getViewBitmap(ll_resell_code_info));
                }
            }
        });
    }

    /**
     * 复制分销码
     */
    private void copyResellNum()
    {
        // Puts the code on the clipboard as plain text labelled "simple_text", replacing whatever
        // clip was there.
        ClipboardManager cm=(ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData data = ClipData.newPlainText("simple_text", resellNum);
        cm.setPrimaryClip(data);
    }

    /**
     * 显示分享面板
     */
    private void showShareMy()
    {
        OnekeyShare sharePanel = new OnekeyShare();
        sharePanel.setTitle("分销码");
        sharePanel.setText("我的分销码");

        // Title and text are set first, but the panel is shown only once a QR bitmap exists.
        if(qrcode_bitmap==null)
        {
            return;
        }

        sharePanel.setImageData(getViewBitmap(ll_resell_code_info));
        sharePanel.show(this);
    }

    /**
     * 获取View的bitmap
     */
    private Bitmap getViewBitmap(View v)
    {
        // Clears focus and pressed state so the snapshot does not capture a highlighted look.
        v.clearFocus();
        v.setPressed(false);

        // Remembers the caching flag so it can be restored after the snapshot.
        boolean willNotCache = v.willNotCacheDrawing();
        v.setWillNotCacheDrawing(false);

        int color = v.getDrawingCacheBackgroundColor();
        v.setDrawingCacheBackgroundColor(Color.parseColor("#ffffff"));
        // A non-zero previous background colour means an old cache may hold that colour, so it is
        // dropped and rebuilt on the forced white background.
        if (color != 0)
        {
            v.destroyDrawingCache();
        }
        v.buildDrawingCache();
        Bitmap cacheBitmap = v.getDrawingCache();
        // When no cache could be built, callers get null.
        if (cacheBitmap == null)
        {
            return null;
        }

        // Made before destroyDrawingCache below releases the cache bitmap.
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);

        // Restores the view's original caching flag and background colour.
        v.destroyDrawingCache();
        v.setWillNotCacheDrawing(willNotCache);
        v.setDrawingCacheBackgroundColor(color);
        return bitmap;
    }

    /**
     * 获取分销代理申请信息
     */
    private void getAgentApplyInfo()
    {
        // Sends the request with no body; the listener gets the raw JSON string, which is parsed
        // here.
        DistributionSubscribe.getAgentApplyInfoForNull(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener()
        {
            @Override
            public void onSuccess(String result)
            {
                Log.i(tag+"==getAgentApplyInfo", result);

                // The TypeToken subclass keeps the generic arguments Gson needs to build the
                // nested data object.
                Type getDataType = new TypeToken<BaseDataResDto<DistributionAgentApplyInfoResData>>(){}.getType();
                BaseDataResDto<DistributionAgentApplyInfoResData> getDataRt = new Gson().fromJson(result,getDataType);
                // Only status value 1 is handled; any other status leaves the screen unchanged.
                if(getDataRt.getStatus().getValue()==1)
                {
                    DistributionAgentApplyInfoResData distributionAgentApplyInfoResData=getDataRt.getData();
                    // A missing URL leaves both fields empty, so the buttons stay inactive.
                    if(distributionAgentApplyInfoResData.getUrl()!=null)
                    {
                        content=distributionAgentApplyInfoResData.getUrl();
                        resellNum=distributionAgentApplyInfoResData.getDistributionNum();

                        // content must be assigned before this call, because the QR code is built
                        // from it.
                        createQrcodeAndDisplay();

                        tv_resell_code_number.setText(resellNum);
                    }
                }
            }

            @Override
            public void onFault(String errorMsg)
            {
                // Failures are only logged; no retry is made and the buttons stay inactive.
                Log.i(tag+"==getAgentApplyInfo", "网络错误："+errorMsg);
            }
        }));
    }

    /**
     * 创建二维码并显示
     */
    private void createQrcodeAndDisplay()
    {
        logoBitmap= BitmapFactory.decodeResource(getResources(), R.mipmap.logo_round);

        qrcode_bitmap = QRCodeUtil.createQRCodeBitmap(content,
                width, height,
                "UTF-8",
                error_correction_level,
                margin,
                color_black, color_white,
                logoBitmap,
                0.22F,
                blackBitmap);//宽高：像素单位

        iv_resell_code_image.setImageBitmap(qrcode_bitmap);
    }

    //保存到系统相册(即：下载)
    private void saveImgToLocal(Bitmap imageToSave)
    {
        // The file name takes the current time in milliseconds, as in qr_<millis>.jpg, so repeated
        // saves do not overwrite one another.
        boolean is = ImageUtil.saveImageToGallery(this, imageToSave, "qr_" + System.currentTimeMillis() + ".jpg");
        if (is)
        {
            Toast.makeText(this, "图片已保存至本地",Toast.LENGTH_LONG).show();
        }
        else
        {
            Toast.makeText(this, "保存图片失败，请稍后重试",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 控件的初始化
     */
    private void setViews()
    {
        ib_resell_code_back=findViewById(R.id.ib_resell_code_back);
        ll_resell_code_info=findViewById(R.id.ll_resell_code_info);
        iv_resell_code_image=findViewById(R.id.iv_resell_code_image);
        tv_resell_code_number=findViewById(R.id.tv_resell_code_number);
        btn_resell_code_share=findViewById(R.id.btn_resell_code_share);
        btn_resell_code_copy=findViewById(R.id.btn_resell_code_copy);
        btn_resell_code_save=findViewById(R.id.btn_resell_code_save);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_my_resell_code;
    }
}
