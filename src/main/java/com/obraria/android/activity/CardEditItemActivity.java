/*
 * Edits one card field whose kind comes from the int extra "type" (101 to 106) and whose starting
 * text comes from "name". Back, the close button and save all finish with result code 2 and a
 * "text" extra. Saving with an empty input returns the original text.
 */
package com.obraria.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obraria.android.R;
import com.obraria.android.util.CommonUtils;

//编辑名片的具体页面
public class CardEditItemActivity extends Base375Activity {

    @BindView(R.id.tv_titlebar)
    TextView tvTitlebar;

    @BindView(R.id.ll_top1)
    LinearLayout llTop1;

    @BindView(R.id.tv_titlename)
    TextView tvTitlename;

    @BindView(R.id.et_input)
    EditText etInput;

    //当前类型 //101姓名 102从业年限 103客户经验 104项目经验 105邮箱 106电话
    private int type;

    @BindView(R.id.ll_return)
    LinearLayout llReturn;

    @BindView(R.id.tv_save)
    TextView tvSave;

    //原文（返回或输入为空时使用）
    private String originalText;

    /**
     * Does not call super; returnOriginalText ends the screen itself.
     */
    @Override
    public void onBackPressed() {
        //叉：返回传递原数据
        returnOriginalText();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_edit_item);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        CommonUtils.setTranslucentStatusBar(this, CommonUtils.applyStatusBarStyle(this, "1"));

        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        originalText = intent.getStringExtra("name");
        showTitle();
    }

    /**
     * A type outside 101 to 106 leaves titleName "", so the bar reads just "设置".
     */
    private void showTitle() {
        String titleName = "";
        if (101 == type) {
            titleName = "姓名";
        } else if (102 == type) {
            titleName = "从业年限";
        } else if (103 == type) {
            titleName = "客户经验";
        } else if (104 == type) {
            titleName = "项目经验";
        } else if (105 == type) {
            titleName = "邮箱";
        } else if (106 == type) {
            titleName = "电话";
        }
        tvTitlebar.setText("设置" + titleName);
        tvTitlename.setText("" + titleName);
        etInput.setText(originalText);

    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_return:
                //叉：返回传递原数据
                returnOriginalText();
                break;
            case R.id.tv_save:
                saveInput();
                break;
        }
    }

    /**
     * Uses the same result code 2 as saving, so the caller tells the two apart only by the
     * returned text.
     */
    private void returnOriginalText() {
        Intent intent = new Intent();
        intent.putExtra("text", originalText);
        setResult(2, intent);
        finish();
    }

    private void saveInput() {
        Intent intent = new Intent();
        // An empty field returns originalText. Any other input, including spaces only, is returned
        // as typed.
        String inputStr = TextUtils.isEmpty(etInput.getText().toString()) ? originalText : etInput.getText().toString();
        intent.putExtra("text", inputStr);
        setResult(2, intent);
        finish();
    }
}
