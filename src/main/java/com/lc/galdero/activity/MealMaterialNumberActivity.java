/*
 * Lets the user set an amount for one food item received through the intent, and shows the total
 * weight and calories as the amount changes. onCreate binds the views, reads the "from" and
 * "material" extras, fills in the item's picture, name and heat, computes the starting totals and
 * then attaches listeners, so the views and checkedEntity must exist before those steps run. A
 * ruler and a custom keypad both write into one text field, which is the only store of the amount,
 * and every edit calls initMaterialNumberAndHot to recompute the totals from it. Confirm checks
 * that text, writes it into the entity and posts it on EventBus tagged with the source page before
 * closing.
 */
package com.lc.galdero.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lc.galdero.R;
import com.lc.galdero.base.OnOneClickListener;
import com.lc.galdero.customView.RulerView;
import com.lc.galdero.eventbus.MealMaterialNumberDefineEvent;
import com.lc.galdero.net.netbean.heat.MealMaterialCheckedEntity;
import com.lc.galdero.util.AnimUtil;
import com.lc.galdero.util.Arith;
import com.lc.galdero.util.NumberUtil;
import com.lc.galdero.util.StatusBarUtil;
import com.lc.galdero.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * description:    从食材列表或者搜索跳转到这里来设置这个食材的数量
 */
public class MealMaterialNumberActivity extends BaseActivity {

    private String tag = "MealMaterialNumberActivity";

    //底部的线性布局
    private LinearLayout llBottom;

    /**
     * Full-width blank area outside the panel; tapping it closes the page the same way cancel
     * does.
     */
    private View view_meal_number_blank;

    private ImageView iv_meal_number_material_image;

    private TextView tv_meal_number_material_name,tv_meal_number_material_unit_number,
            tv_meal_number_material_hot;

    /**
     * Edibility row. It is shown only for type 0 items, and tapping it opens the details page.
     */
    private LinearLayout ll_meal_number_material_eatable;

    private ImageView iv_meal_number_material_eatable_sign;

    private TextView tv_meal_number_material_eatable_words;

    /**
     * Switches between ruler and keypad input; its text names the mode it will switch to.
     */
    private Button btn_meal_number_material_input_type;

    /**
     * Total weight and total calories. initMaterialNumberAndHot rewrites both after every change
     * to the input field.
     */
    private TextView tv_meal_number_total_number,tv_meal_number_total_hot;

    //食材数量输入部分
    private TextView tv_meal_number_material_input_number;

    //滑动输入时的布局
    private FrameLayout fl_meal_number_material_number_slide;
    //滑动尺布局
    private RulerView rv_meal_number_material_number_slide_ruler;

    //键盘输入时的布局
    private LinearLayout ll_meal_number_material_number_keyboard;

    private TextView tv_meal_number_material_number_keyboard_00,tv_meal_number_material_number_keyboard_01,
            tv_meal_number_material_number_keyboard_02,tv_meal_number_material_number_keyboard_03,
            tv_meal_number_material_number_keyboard_04,tv_meal_number_material_number_keyboard_05,
            tv_meal_number_material_number_keyboard_06,tv_meal_number_material_number_keyboard_07,
            tv_meal_number_material_number_keyboard_08,tv_meal_number_material_number_keyboard_09;

    /**
     * Delete and decimal-point keys of the keypad.
     */
    private RelativeLayout rl_meal_number_material_number_keyboard_del,rl_meal_number_material_number_keyboard_dot;

    /**
     * Cancel only closes the page. Confirm checks the amount, sends the event and closes.
     */
    private Button btn_meal_number_cancel,btn_meal_number_confirm;

    //键盘输入时允许的小数位数
    private int dotCount = 2;

    /**
     * Item passed in under the "material" extra. Its type decides how the totals are computed, and
     * confirm writes the chosen number into this same object before sending it back.
     */
    private MealMaterialCheckedEntity checkedEntity;

    /**
     * True while the ruler is shown. It starts true to match onCreate hiding the keypad.
     */
    private boolean numberInputSlide = true;

    /**
     * Source page name, replaced in onCreate by the "from" extra and copied into the event's
     * aimPage.
     */
    private String from = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Views must be bound first, because every later step writes into them and finish animates
        // llBottom.
        setViews();

        // Hiding the keypad makes the ruler the starting mode, which matches numberInputSlide
        // being true.
        ll_meal_number_material_number_keyboard.setVisibility(View.GONE);

        //获取从上个页面传过来的来源页面和食材数据
        Intent intent = getIntent();
        from = intent.getStringExtra("from");
        // Everything after this line reads checkedEntity, so the cast must succeed before the
        // views are filled.
        checkedEntity = (MealMaterialCheckedEntity) intent.getSerializableExtra("material");

        // This runs after setViews because it writes into the views found there. The totals are
        // then computed from the starting amount in the input field.
        initMaterialInfo();
        initMaterialNumberAndHot();

        setListeners();

        StatusBarUtil.setStatusBarMode(this, true, R.color.black_alph_00);
    }

    private void setListeners(){

        //点击View空白处
        view_meal_number_blank.setOnClickListener(new OnOneClickListener() {
            @Override
            protected void onOneClickListener(View v) {
                // finish is overridden, so closing this way also plays the bottom panel's
                // slide-down animation and the fade transition.
                finish();
            }
        });

        ll_meal_number_material_eatable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //如果不是推荐食材，就不作处理
                if(checkedEntity.getType() == 0){

                    // Only type 0 items open the details page, and only they show this row. The
                    // item id and web URL are passed on as extras.
                    Intent intent = new Intent(MealMaterialNumberActivity.this,MaterialDetailsActivity.class);
                    intent.putExtra("materialId",checkedEntity.getMaterialId());
                    intent.putExtra("materialWebUrl",checkedEntity.getWebUrl());
                    startActivity(intent);


                }

            }
        });

        btn_meal_number_material_input_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //如果现在是滑动输入状态
                if(numberInputSlide){

                    numberInputSlide = false;

                    //点击键盘输入按钮后，按钮上就显示滑动输入的字了
                    btn_meal_number_material_input_type.setText("滑动输入");

                    // Switching to the keypad hides the ruler and shows the keypad in its place.
                    fl_meal_number_material_number_slide.setVisibility(View.GONE);

                    ll_meal_number_material_number_keyboard.setVisibility(View.VISIBLE);

                    //切换到键盘输入时清空输入框，重新输入
                    tv_meal_number_material_input_number.setText("");

                    // The field is empty at this point and an empty field counts as 0, so both
                    // totals show zero until a digit is typed.
                    initMaterialNumberAndHot();

                }else{

                    numberInputSlide = true;

                    btn_meal_number_material_input_type.setText("手动输入");

                    ll_meal_number_material_number_keyboard.setVisibility(View.GONE);

                    fl_meal_number_material_number_slide.setVisibility(View.VISIBLE);

                    // Going back to the ruler resets the amount to 1 and moves the ruler to scale
                    // 1, so the field and the ruler agree before the totals are recomputed.
                    tv_meal_number_material_input_number.setText("1");

                    float position = 1;

                    rv_meal_number_material_number_slide_ruler.setFirstScale(position);

                    initMaterialNumberAndHot();
                }
            }
        });

        rv_meal_number_material_number_slide_ruler.setOnChooseResulterListener(new RulerView.OnChooseResulterListener() {
            // The end callback is empty, so the field only changes through scroll updates.
            @Override
            public void onEndResult(String result) {
            }

            @Override
            public void onScrollResult(String result) {
                //只取滑动结果中小数点前的整数部分
                tv_meal_number_material_input_number.setText(result.substring(0,result.indexOf(".")));
                // Ruler amounts are whole numbers; for example, a scroll result of "3.5" shows as
                // 3, and the totals follow each scroll step.
                initMaterialNumberAndHot();
            }
        });

        tv_meal_number_material_number_keyboard_01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each digit key builds on the field's current text rather than on any separate
                // number, so the field is the single source of the amount.
                String s = tv_meal_number_material_input_number.getText().toString();

                //首先判断小数点后不能超过dotCount位小数
                if(s.indexOf(".") != -1){

                    //判断点号之后的位数如果大于dotCount的话，就return掉，后面的逻辑就都不执行了
                    if((s.length() > (s.indexOf(".") + dotCount))){
                        // Worked example with dotCount 2: for "1.25" the dot is at index 1 and the
                        // length 4 is greater than 3, so the key is ignored. For "1.2" the length
                        // 3 is not greater than 3, so the digit is appended to give "1.25". Text
                        // without a dot is never limited.
                        return;
                    }

                }

                // A lone "0" is replaced rather than extended, so the field never shows a leading
                // zero such as "01". An empty field simply becomes "1".
                if("0".equals(s)){
                    tv_meal_number_material_input_number.setText("1");
                }else{
                    // Otherwise the digit is appended. The totals and confirm both read the
                    // resulting text again.
                    tv_meal_number_material_input_number.setText(s + "1");
                }

                initMaterialNumberAndHot();
            }
        });

        tv_meal_number_material_number_keyboard_02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same decimal limit and leading-zero replacement as the 1 key, here for digit 2.
                // Keys 3 to 9 below repeat this pattern with their own digit.
                String s = tv_meal_number_material_input_number.getText().toString();

                //首先判断小数点后不能超过dotCount位小数
                if(s.indexOf(".") != -1){

                    //判断点号之后的位数如果大于dotCount的话，就return掉，后面的逻辑就都不执行了
                    if((s.length() > (s.indexOf(".") + dotCount))){
                        return;
                    }

                }

                if("0".equals(s)){
                    tv_meal_number_material_input_number.setText("2");
                }else{
                    tv_meal_number_material_input_number.setText(s + "2");
                }

                initMaterialNumberAndHot();

            }
        });

        tv_meal_number_material_number_keyboard_03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String s = tv_meal_number_material_input_number.getText().toString();

                //首先判断小数点后不能超过dotCount位小数
                if(s.indexOf(".") != -1){

                    //判断点号之后的位数如果大于dotCount的话，就return掉，后面的逻辑就都不执行了
                    if((s.length() > (s.indexOf(".") + dotCount))){
                        return;
                    }

                }

                if("0".equals(s)){
                    tv_meal_number_material_input_number.setText("3");
                }else{
                    tv_meal_number_material_input_number.setText(s + "3");
                }

                initMaterialNumberAndHot();

            }
        });

        tv_meal_number_material_number_keyboard_04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String s = tv_meal_number_material_input_number.getText().toString();

                //首先判断小数点后不能超过dotCount位小数
                if(s.indexOf(".") != -1){

                    //判断点号之后的位数如果大于dotCount的话，就return掉，后面的逻辑就都不执行了
                    if((s.length() > (s.indexOf(".") + dotCount))){
                        return;
                    }

                }

                if("0".equals(s)){
                    tv_meal_number_material_input_number.setText("4");
                }else{
                    tv_meal_number_material_input_number.setText(s + "4");
                }

                initMaterialNumberAndHot();

            }
        });

        tv_meal_number_material_number_keyboard_05.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String s = tv_meal_number_material_input_number.getText().toString();

                //首先判断小数点后不能超过dotCount位小数
                if(s.indexOf(".") != -1){

                    //判断点号之后的位数如果大于dotCount的话，就return掉，后面的逻辑就都不执行了
                    if((s.length() > (s.indexOf(".") + dotCount))){
                        return;
                    }

                }

                if("0".equals(s)){
                    tv_meal_number_material_input_number.setText("5");
                }else{
                    tv_meal_number_material_input_number.setText(s + "5");
                }

                initMaterialNumberAndHot();

            }
        });

        tv_meal_number_material_number_keyboard_06.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String s = tv_meal_number_material_input_number.getText().toString();

                //首先判断小数点后不能超过dotCount位小数
                if(s.indexOf(".") != -1){

                    //判断点号之后的位数如果大于dotCount的话，就return掉，后面的逻辑就都不执行了
                    if((s.length() > (s.indexOf(".") + dotCount))){
                        return;
                    }

                }

                if("0".equals(s)){
                    tv_meal_number_material_input_number.setText("6");
                }else{
                    tv_meal_number_material_input_number.setText(s + "6");
                }

                initMaterialNumberAndHot();

            }
        });

        tv_meal_number_material_number_keyboard_07.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String s = tv_meal_number_material_input_number.getText().toString();

                //首先判断小数点后不能超过dotCount位小数
                if(s.indexOf(".") != -1){

                    //判断点号之后的位数如果大于dotCount的话，就return掉，后面的逻辑就都不执行了
                    if((s.length() > (s.indexOf(".") + dotCount))){
                        return;
                    }

                }

                if("0".equals(s)){
                    tv_meal_number_material_input_number.setText("7");
                }else{
                    tv_meal_number_material_input_number.setText(s + "7");
                }

                initMaterialNumberAndHot();

            }
        });

        tv_meal_number_material_number_keyboard_08.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String s = tv_meal_number_material_input_number.getText().toString();

                //首先判断小数点后不能超过dotCount位小数
                if(s.indexOf(".") != -1){

                    //判断点号之后的位数如果大于dotCount的话，就return掉，后面的逻辑就都不执行了
                    if((s.length() > (s.indexOf(".") + dotCount))){
                        return;
                    }

                }

                if("0".equals(s)){
                    tv_meal_number_material_input_number.setText("8");
                }else{
                    tv_meal_number_material_input_number.setText(s + "8");
                }

                initMaterialNumberAndHot();

            }
        });

        tv_meal_number_material_number_keyboard_09.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String s = tv_meal_number_material_input_number.getText().toString();

                //首先判断小数点后不能超过dotCount位小数
                if(s.indexOf(".") != -1){

                    //判断点号之后的位数如果大于dotCount的话，就return掉，后面的逻辑就都不执行了
                    if((s.length() > (s.indexOf(".") + dotCount))){
                        return;
                    }

                }

                if("0".equals(s)){
                    tv_meal_number_material_input_number.setText("9");
                }else{
                    tv_meal_number_material_input_number.setText(s + "9");
                }

                initMaterialNumberAndHot();

            }
        });

        tv_meal_number_material_number_keyboard_00.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String s = tv_meal_number_material_input_number.getText().toString();

                //首先判断小数点后不能超过dotCount位小数
                if(s.indexOf(".") != -1){

                    //判断点号之后的位数如果大于dotCount的话，就return掉，后面的逻辑就都不执行了
                    if((s.length() > (s.indexOf(".") + dotCount))){
                        return;
                    }

                }

                // Zero is not appended to a lone "0", so "00" cannot form. An empty field becomes
                // "0", and "0." becomes "0.0".
                if(!"0".equals(s)){
                    tv_meal_number_material_input_number.setText(s + "0");
                }

                initMaterialNumberAndHot();

            }
        });

        rl_meal_number_material_number_keyboard_dot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String s = tv_meal_number_material_input_number.getText().toString();

                // Only one decimal point is allowed. A second press changes nothing, but the
                // totals are still recomputed.
                if(s.indexOf(".") == -1){

                    //这里判断如果是空字符串就在后面加上0.不然就只是加一个点号
                    if("".equals(s)){
                        // The 0 prefix keeps the text parseable as a number for the totals and for
                        // confirm; for example, "0." parses to 0.0.
                        tv_meal_number_material_input_number.setText(s + "0.");
                    }else{
                        tv_meal_number_material_input_number.setText(s + ".");
                    }
                }

                initMaterialNumberAndHot();

            }
        });

        rl_meal_number_material_number_keyboard_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String s = tv_meal_number_material_input_number.getText().toString();

                if(s.length() > 0){
                    // Removes the last character. On an empty field nothing changes and the totals
                    // stay at zero.
                    tv_meal_number_material_input_number.setText(s.substring(0,s.length() - 1));
                }

                initMaterialNumberAndHot();

            }
        });

        //点击取消，退出当前页面
        btn_meal_number_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //点击确定，把数据返回上个页面
        btn_meal_number_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The empty check comes first because Float.parseFloat on "" would throw. Then
                // zero is rejected, since "0", "0.0" and "0." all parse to 0.
                String s = tv_meal_number_material_input_number.getText().toString();

                if("".equals(s)){
                    ToastUtils.showShort(MealMaterialNumberActivity.this,"请先输入数量");
                    // Both early returns skip the event, so the previous page is only sent a
                    // non-zero amount.
                    return;
                }else if(0f == Float.parseFloat(s)){
                    ToastUtils.showShort(MealMaterialNumberActivity.this,"数量不能为零");
                    return;
                }else{
                    ToastUtils.showShort(MealMaterialNumberActivity.this,"食材添加成功");

                    //这里把number都设置成float类型，因为数量输入框中是既有整数又有小数
                    float number = Float.parseFloat(tv_meal_number_material_input_number.getText().toString().trim());

                    // The entity is updated in place, so the object attached to the event carries
                    // the new number.
                    checkedEntity.setNumber(number);

                }
                //发eventBus，把数据返回到上一个页面，上一个页面在收到EventBus之后就会接受checkedEntity
                MealMaterialNumberDefineEvent event = new MealMaterialNumberDefineEvent();
                // The event carries a fixed what tag, the source page and the updated entity.
                // Posting on the default EventBus delivers it to the subscribers registered there.
                event.setWhat("mealMaterialNumberDefine");
                event.setAimPage(from);
                event.setCheckedEntity(checkedEntity);
                EventBus.getDefault().post(event);

                // Closing after the post uses the overridden finish and its closing animation.
                finish();
            }
        });

    }

    private void initMaterialInfo(){

        //把图片加载到iv_meal_number_material_image上面
        if(checkedEntity.getImageUrl() != null && !"".equals(checkedEntity.getImageUrl())){
            // Glide is only asked to load a non-empty URL; a null or empty URL shows the bundled
            // placeholder instead.
            Glide.with(this).load(checkedEntity.getImageUrl()).into(iv_meal_number_material_image);
        }else{
            iv_meal_number_material_image.setImageResource(R.mipmap.galdero_placeholder);
        }

        //食材名字
        tv_meal_number_material_name.setText(checkedEntity.getName());

        //食材的一个食材单位或者100g的热量
        tv_meal_number_material_hot.setText("/" + checkedEntity.getHot());

        //其他的都根据类型不同进行设置
        if(checkedEntity.getType() == 0){

            //设置数量
            tv_meal_number_material_unit_number.setText("100g");

            // Type 0 items are measured per 100g and show the edibility row with a coloured
            // marker. Type 1 items use their own unit instead.
            ll_meal_number_material_eatable.setVisibility(View.VISIBLE);

            //设置食材是不是建议吃
            if(checkedEntity.getStatus() == 0){

                // Status 0, 1 and 2 map to green, yellow and red markers with matching text. Any
                // other status leaves the marker and text as the layout set them.
                iv_meal_number_material_eatable_sign.setImageResource(R.drawable.bg_dot_heat_count_green);

                tv_meal_number_material_eatable_words.setText("建议食用");

            }else if(checkedEntity.getStatus() == 1){

                iv_meal_number_material_eatable_sign.setImageResource(R.drawable.bg_dot_heat_count_yellow);

                tv_meal_number_material_eatable_words.setText("有争议食材");

            }else if(checkedEntity.getStatus() == 2){

                iv_meal_number_material_eatable_sign.setImageResource(R.drawable.bg_dot_heat_count_red);

                tv_meal_number_material_eatable_words.setText("不建议食用");

            }

        }else if (checkedEntity.getType() == 1){

            // The unit label is the unit number followed by the unit text; for example, unit
            // number 50 and unit "g" give "50g".
            tv_meal_number_material_unit_number.setText(checkedEntity.getUnitNumber() + checkedEntity.getUnit());

            // The edibility row is hidden for type 1, so its click handler's type 0 check matches
            // what the user can reach.
            ll_meal_number_material_eatable.setVisibility(View.GONE);

        }

    }

    /**
     * Recomputes total weight and calories from the input field's current text and is called after
     * every input change. Only types 0 and 1 update the totals; any other type leaves them as they
     * were.
     */
    private void initMaterialNumberAndHot(){

        //等于0说明数量以100g为一份
        if(checkedEntity.getType() == 0){

            //每份食材的热量
            double v = Double.parseDouble(NumberUtil.getNumberFromString(checkedEntity.getHot()));

            //输入框为空时数量按0计算
            double number = 0f;
            // Trimmed keypad text such as "2." still parses, giving 2.0.
            if(!"".equals(tv_meal_number_material_input_number.getText().toString().trim())){
                // Worked example: input "1.5" with a heat number of 52 gives 1.5 × 100 = 150 for
                // the weight in grams and 52 × 1.5 = 78 for the kilocalories. Both products go
                // through Arith.multiplys with a first argument of 2.
                number = Double.parseDouble(tv_meal_number_material_input_number.getText().toString().trim());
            }

            //1格式化食材数量
            tv_meal_number_total_number.setText(Arith.multiplys(2,number,100) + "g");

            //2格式化食材热量
            tv_meal_number_total_hot.setText("/" + Arith.multiplys(2,v,number) + "千卡");

        }else if(checkedEntity.getType() == 1){

            // For type 1 the heat number is multiplied straight by the amount, so 3 units of an
            // item with heat 40 give 120. The weight is the amount times the unit number, followed
            // by the unit text; for example, 3 × 50 with unit "g" gives 150g.
            double v = Double.parseDouble(NumberUtil.getNumberFromString(checkedEntity.getHot()));

            //输入框为空时数量按0计算
            double number = 0f;
            if(!"".equals(tv_meal_number_material_input_number.getText().toString().trim())){
                number = Double.parseDouble(tv_meal_number_material_input_number.getText().toString().trim());
            }

            //1格式化食材数量
            tv_meal_number_total_number.setText(Arith.multiplys(2,number,Double.valueOf(checkedEntity.getUnitNumber())) + checkedEntity.getUnit());

            tv_meal_number_total_hot.setText("/" + Arith.multiplys(2,v,number) + "千卡");

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key goes through the overridden finish so the closing animation runs. Returning
        // false reports the key event as not handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            finish();

            return false;

        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_meal_material_number;
    }


    private void setViews(){

        view_meal_number_blank = (View) findViewById(R.id.view_meal_number_blank);

        iv_meal_number_material_image = (ImageView) findViewById(R.id.iv_meal_number_material_image);

        tv_meal_number_material_name = (TextView) findViewById(R.id.tv_meal_number_material_name);

        tv_meal_number_material_unit_number = (TextView) findViewById(R.id.tv_meal_number_material_unit_number);

        tv_meal_number_material_hot = (TextView) findViewById(R.id.tv_meal_number_material_hot);

        ll_meal_number_material_eatable = (LinearLayout) findViewById(R.id.ll_meal_number_material_eatable);

        iv_meal_number_material_eatable_sign = (ImageView) findViewById(R.id.iv_meal_number_material_eatable_sign);

        tv_meal_number_material_eatable_words = (TextView) findViewById(R.id.tv_meal_number_material_eatable_words);

        btn_meal_number_material_input_type = (Button) findViewById(R.id.btn_meal_number_material_input_type);

        tv_meal_number_total_number = (TextView) findViewById(R.id.tv_meal_number_total_number);

        tv_meal_number_total_hot = (TextView) findViewById(R.id.tv_meal_number_total_hot);

        //食材最终输入的数量显示框
        tv_meal_number_material_input_number = (TextView) findViewById(R.id.tv_meal_number_material_input_number);

        //滑动输入时的组合控件
        fl_meal_number_material_number_slide = (FrameLayout) findViewById(R.id.fl_meal_number_material_number_slide);

        rv_meal_number_material_number_slide_ruler = (RulerView) findViewById(R.id.rv_meal_number_material_number_slide_ruler);

        //键盘输入时的组合控件
        ll_meal_number_material_number_keyboard = (LinearLayout) findViewById(R.id.ll_meal_number_material_number_keyboard);

        tv_meal_number_material_number_keyboard_01 = (TextView) findViewById(R.id.tv_meal_number_material_number_keyboard_01);

        tv_meal_number_material_number_keyboard_02 = (TextView) findViewById(R.id.tv_meal_number_material_number_keyboard_02);

        tv_meal_number_material_number_keyboard_03 = (TextView) findViewById(R.id.tv_meal_number_material_number_keyboard_03);

        tv_meal_number_material_number_keyboard_04 = (TextView) findViewById(R.id.tv_meal_number_material_number_keyboard_04);

        tv_meal_number_material_number_keyboard_05 = (TextView) findViewById(R.id.tv_meal_number_material_number_keyboard_05);

        tv_meal_number_material_number_keyboard_06 = (TextView) findViewById(R.id.tv_meal_number_material_number_keyboard_06);

        tv_meal_number_material_number_keyboard_07 = (TextView) findViewById(R.id.tv_meal_number_material_number_keyboard_07);

        tv_meal_number_material_number_keyboard_08 = (TextView) findViewById(R.id.tv_meal_number_material_number_keyboard_08);

        tv_meal_number_material_number_keyboard_09 = (TextView) findViewById(R.id.tv_meal_number_material_number_keyboard_09);

        rl_meal_number_material_number_keyboard_dot = (RelativeLayout) findViewById(R.id.rl_meal_number_material_number_keyboard_dot);

        tv_meal_number_material_number_keyboard_00 = (TextView) findViewById(R.id.tv_meal_number_material_number_keyboard_00);

        rl_meal_number_material_number_keyboard_del = (RelativeLayout) findViewById(R.id.rl_meal_number_material_number_keyboard_del);

        btn_meal_number_cancel = (Button) findViewById(R.id.btn_meal_number_cancel);

        btn_meal_number_confirm = (Button) findViewById(R.id.btn_meal_number_confirm);

        // llBottom must be bound here because finish animates it. The slide-up animation starts as
        // soon as the views are bound, with arguments 200 and 0.
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom_meal);
        AnimUtil.getInstance().setDownToUpAninmation(llBottom, 200, 0);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Every activity started from here, including the details page, uses the same fade
        // transition pair.
        overridePendingTransition(R.anim.activity_fade_in_2, R.anim.activity_fade_out_2);
    }

    @Override
    public void finish() {
        super.finish();
        // The panel animation is started after super.finish. overridePendingTransition, called
        // right after finish, sets the exit transition.
        AnimUtil.getInstance().setUpToDownAninmation(llBottom, 200, 0);
        overridePendingTransition(R.anim.activity_fade_in_2, R.anim.activity_fade_out_2);
    }
}
