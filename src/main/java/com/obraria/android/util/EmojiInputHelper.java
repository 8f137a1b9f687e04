/*
 * Singleton that builds click listeners for pages of an emoji grid and writes the chosen emoji
 * into one shared EditText. setInputField must be called before any listener fires, because every
 * click acts on the stored field. A click either sends a delete key or inserts a tag of the form
 * <eNNN> at the cursor and passes the text to EmojiManager to turn tags into images.
 */
package com.obraria.android.util;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

public class EmojiInputHelper {
    private static EmojiInputHelper instance;
    private EditText inputField;

    public static EmojiInputHelper getInstance() {
        if (instance == null) {
            instance = new EmojiInputHelper();
        }

        return instance;
    }

    public AdapterView.OnItemClickListener createItemClickListener(final int page, final Context context) {
        return new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                // Global emoji number with 20 emoji per page: cell 3 on page 2 gives 43, while
                // cell 2 on page 11 gives 222 and is handled as delete.
                int emojiId = position+page*20;
                // 最后一页的最后一个，或删除键
                if (emojiId == 222) {
//                    删除键编号，根据当前表情的变化修改
                    inputField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                } else if (position == 20){
                        // Cell 20, the twenty-first cell of any page, acts as delete.
                        inputField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                }else  {
                    int selectStart = inputField.getSelectionStart();
                    // Zero-pads to three digits, so 43 becomes <e043>, matching the e043 keys
                    // built by ImageSplitter.
                    String emojiTag = "<e" + String.format("%03d",emojiId) +">";

                    String originText = inputField.getText().toString();
                    StringBuilder sb = new StringBuilder(originText);
                    sb.insert(selectStart, emojiTag);

                    // The full text, not only the new tag, goes through EmojiManager before being
                    // set back into the field.
                    inputField.setText(EmojiManager.getInstance(context).replaceEmojiTags(context, inputField, sb.toString()));
                    // restore cursor
                    inputField.setSelection(selectStart+emojiTag.length());
                }
            }
        };
    }

    public void setInputField(EditText inputField) {
        this.inputField = inputField;
    }
}
