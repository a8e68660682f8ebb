/*
 * Edits the single input slot of a learned command and returns the filled command text to the
 * caller. onCreate wires the title bar, reads the 'step_pos', 'input_text' and 'id' extras, and
 * asks a SelectCommandPresenter for the command by id. showCommand, the CommandCallback method,
 * stores the command, fills the preview text and edit box, preferring the passed input over the
 * command's stored first input word, and loads the target app's icon. On save, the bracketed slot
 * in the preview is replaced by the typed text in brackets and returned with result code 11,
 * together with the raw text and the target app.
 */
package com.vivo.agentsdk.view.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.model.ModelManager;
import com.vivo.agentsdk.model.bean.AppInfo2;
import com.vivo.agentsdk.model.bean.CommandBean;
import com.vivo.agentsdk.presenter.PresenterManager;
import com.vivo.agentsdk.presenter.SelectCommandPresenter;
import com.vivo.agentsdk.util.AppInfoUtils;
import com.vivo.agentsdk.util.ImageLoaderUtils;
import com.vivo.agentsdk.util.ListUtils;
import com.vivo.agentsdk.util.LogUtils2;
import com.vivo.agentsdk.view.BaseActivity;
import com.vivo.agentsdk.view.CommandCallback;
import com.vivo.agentsdk.web.BaseRequest;
import com.vivo.content.ImageUtil;

import java.lang.reflect.Type;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditCommandSlotActivity extends BaseActivity implements CommandCallback {
    private TextView operateText;
    private ImageView appIcon;
    private EditText contentEdit;
    private SelectCommandPresenter presenter;
    private CommandBean command;
    /**
     * Text from an earlier edit of this step; when non-empty it takes precedence over the
     * command's stored input word in showCommand. onCreate overwrites it with the 'input_text'
     * extra, which may be null.
     */
    private String inputText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_command_slot);
        initTitleBar();
        setTitleLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        showTitleRightButton();
        getTitleRightButton().setTextColor(ContextCompat.getColorStateList(getApplicationContext(), R.color.btn_title_color));
        setTitle(getString(R.string.edit_learned_command_title));
        // A step_pos of 0 or more means an existing step is being edited, so the button reads
        // save; a missing extra gives -1 and the button reads add.
        int pos = getIntent().getIntExtra("step_pos", -1);
        if (pos >= 0) {
            setTitleRightButtonText(getString(R.string.save_command));
        } else {
            setTitleRightButtonText(getString(R.string.add));
        }
        setTitleRightButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving does nothing until showCommand has stored a non-null command, since the
                // target app is read from it.
                if (command == null) {
                    return;
                }
                // The visible preview serves as the template, so its current brackets are what get
                // replaced: preview 'call [Tom]' with typed 'Ann' becomes 'call [Ann]'.
                String operate = operateText.getText().toString();
                String content = contentEdit.getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    Intent intent = getIntent();
                    intent.putExtra("input_text", content);
                    intent.putExtra("target_app", command.getTargetApp());
                    intent.putExtra("content", fillSlot(operate, "[" + content + "]"));
                    setResult(11, intent);
                    finish();
                } else {
                    // An empty box blocks saving and turns the hint red; the text watcher restores
                    // the grey hint once text is typed.
                    contentEdit.setHintTextColor(Color.RED);
                }
            }
        });
        inputText = getIntent().getStringExtra("input_text");
        operateText = (TextView) findViewById(R.id.operate_text);
        appIcon = (ImageView) findViewById(R.id.app_icon);
        contentEdit = (EditText) findViewById(R.id.content);
        presenter = (SelectCommandPresenter) PresenterManager.getInstance().createPresenter(this);
        presenter.loadCommandById(getIntent().getStringExtra("id"));

        // The hint is built by inserting the content label into the generic input-hint format
        // string.
        String hint = String.format(getString(R.string.input_hint_text), getString(R.string.edit_learned_command_content));
        contentEdit.setHint(hint);

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The colour is only reset when text is present; clearing the box does not turn
                // the hint red again until save is pressed.
                if (!TextUtils.isEmpty(s)) {
                    contentEdit.setHintTextColor(0xFFACACAC);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Replaces every bracketed segment of template with value. The lazy group makes 'a [x] b [y]'
     * two matches instead of one spanning both, so with value '[Ann]' it becomes 'a [Ann] b
     * [Ann]'. quoteReplacement keeps '$' or '\' in user text literal instead of being read as
     * group references.
     */
    private String fillSlot(String template, String value) {
        Pattern pattern = Pattern.compile("\\[(.*?)\\]");
        Matcher matcher = pattern.matcher(template);
        String str = matcher.replaceAll(Matcher.quoteReplacement(value));
        return str;
    }

    @Override
    public void showCommand(CommandBean commandBean) {
        // Stored even when null, which keeps the save button inert.
        this.command = commandBean;
        if (command != null) {
            com.google.gson.Gson gson = new com.google.gson.Gson();
            // Prior input wins: slot 0's template is filled with it and the cursor is placed at
            // the end of the text.
            if (!TextUtils.isEmpty(inputText)) {
                operateText.setText(fillSlot(command.getSlotText(0), "[" + inputText + "]"));
                contentEdit.setText(inputText);
                contentEdit.setSelection(inputText.length());
            } else {
                operateText.setText(command.getSlotText(0));
                // Gson needs a TypeToken to recover the generic element type; getSlotInputWords is
                // parsed as a JSON array of SlotInputWord, and only its first entry is used.
                Type type = new com.google.gson.reflect.TypeToken<List<CommandBean.SlotInputWord>>() {
                }.getType();
                List<CommandBean.SlotInputWord> inputs = gson.fromJson(command.getSlotInputWords(), type);
                if (!ListUtils.isEmpty(inputs)) {
                    contentEdit.setText(inputs.get(0).getWord());
                    contentEdit.setSelection(inputs.get(0).getWord().length());
                }
            }
            loadAppIcon(commandBean.getTargetApp());
        }
    }

    /**
     * Finds an icon in three tiers: the installed app's own icon, redrawn through ImageUtil;
     * otherwise the first app returned by ModelManager's package query; otherwise an online icon
     * lookup. Both remote paths hand ImageLoaderUtils the default app icon resource along with the
     * URL.
     */
    private void loadAppIcon(final String packageName) {
        if (AppInfoUtils.getInstance().isPackageInstalled(packageName)) {
            Drawable appInfoBitmap = AppInfoUtils.getInstance().getAppIcon(packageName);
            Bitmap iconBitmap = ImageUtil.getInstance(getApplicationContext()).createRedrawIconBitmap(appInfoBitmap);
            appIcon.setImageBitmap(iconBitmap);
        } else {
            ModelManager.getInstance().queryAppByPackageAsync(packageName, new ModelManager.LoadCallback() {
                @Override
                public <T> void onDataLoaded(T data) {
                        List<AppInfo2> appList = (List<AppInfo2>) data;
                        if (!ListUtils.isEmpty(appList)) {
                            ImageLoaderUtils.getInstance().loadImage(getApplicationContext(), appList.get(0).getAppIcon(), appIcon, R.drawable.jovi_va_default_app_icon);
                        } else {
                            // Online lookup with the fixed 'iconUrl' field and 'zh_CN' locale; its
                            // failure is ignored, leaving whatever the image view already shows.
                            BaseRequest.getOnlineIcon(packageName, "iconUrl", "zh_CN", new ModelManager.LoadCallback() {
                                @Override
                                public <T> void onDataLoaded(T data) {
                                    if (data != null) {
                                        List<AppInfo2> appList = (List<AppInfo2>) data;
                                        if (!ListUtils.isEmpty(appList)) {
                                            ImageLoaderUtils.getInstance().loadImage(getApplicationContext(), appList.get(0).getAppIcon(), appIcon, R.drawable.jovi_va_default_app_icon);
                                        }
                                    }
                                }

                                @Override
                                public void onDataLoadFail() {

                                }
                            });
                        }
                }

                @Override
                public void onDataLoadFail() {
                    // A failed local query is passed on as a null result to onDataLoaded.
                    onDataLoaded(null);
                }
            });
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Returned data is only logged; no result from another screen changes this activity's
            // state.
            LogUtils2.logError("hu", "data " + data.getData());
        }

    }
}
