/*
 * Lets the user fill the slots of an official skill template and returns the filled text, the
 * chosen target app and any picked phone number with result code 10. onCreate reads the 'content',
 * 'target_app', 'phoneNum' and 'step_pos' extras, builds a list with a header showing the template
 * and a footer showing the target app, and asks a SkillDetailPresenter for the skill by
 * 'skill_id'. onItemSelected stores the skill, appends its slots to the shared list and renders
 * the header. Row taps open a contact picker (type 2) or the app chooser (type 4), and
 * onActivityResult writes their picks into the adapter and the slot.
 */
package com.vivo.agentsdk.view.activities;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.model.ModelManager;
import com.vivo.agentsdk.model.bean.AppInfo2;
import com.vivo.agentsdk.model.bean.SkillSlotBean;
import com.vivo.agentsdk.model.bean.SlotBean;
import com.vivo.agentsdk.presenter.PresenterManager;
import com.vivo.agentsdk.presenter.SkillDetailPresenter;
import com.vivo.agentsdk.util.AppInfoUtils;
import com.vivo.agentsdk.util.TintDrawableUtils;
import com.vivo.agentsdk.util.FileUtil2;
import com.vivo.agentsdk.util.ImageLoaderUtils;
import com.vivo.agentsdk.util.ListUtils;
import com.vivo.agentsdk.util.LogUtils2;
import com.vivo.agentsdk.view.BaseActivity;
import com.vivo.agentsdk.view.ItemSelectCallback;
import com.vivo.agentsdk.view.adapter.AppChooseAdapter2;
import com.vivo.agentsdk.view.adapter.SkillSlotAdapter;
import com.vivo.agentsdk.web.BaseRequest;
import com.vivo.content.ImageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditSkillSlotActivity extends BaseActivity implements ItemSelectCallback {
    private ListView listView;
    private TextView contentText;
    private List<SlotBean> slots = new ArrayList<>();
    private SkillSlotAdapter adapter;
    private SkillDetailPresenter presenter;
    private SkillSlotBean skill;
    /**
     * Adapter index (list position minus the header) of the row that launched a picker;
     * onActivityResult writes the picked value there, so it must be set before any picker starts.
     */
    private int selectedPos;
    private View footView;
    private ImageView appIcon, selectBtn;
    private TextView selectContent;
    private AppChooseAdapter2 appAdapter;
    /**
     * Set from the chosen app's name only when the skill offers more than one target app; it is
     * prepended to the result on save.
     */
    private String quickPrefix;
    /**
     * Filled command text passed in by the caller; when non-empty, both the save check and the
     * header rendering switch to editing behaviour.
     */
    private String content;
    /**
     * Comes from the caller or from a contact pick; a contact slot (type 2) only counts as filled
     * without caller content when this is set.
     */
    private String phoneNum;
    /**
     * Package name of the chosen target app; updateAppSelection and the app dialog keep it in step
     * with the footer.
     */
    private String targetApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_skill_slot);
        initTitleBar();
        setTitleLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        showTitleRightButton();
        getTitleRightButton().setTextColor(ContextCompat.getColorStateList(getApplicationContext(), R.color.btn_title_color));
        setTitle(getString(R.string.edit_official_skills_title));
        content = getIntent().getStringExtra("content");
        targetApp = getIntent().getStringExtra("target_app");
        phoneNum = getIntent().getStringExtra("phoneNum");
        // A step_pos of 0 or more means an existing step is being edited, so the button reads
        // save; otherwise it reads add.
        int pos = getIntent().getIntExtra("step_pos", -1);
        if (pos >= 0) {
            setTitleRightButtonText(getString(R.string.save_command));
        } else {
            setTitleRightButtonText(getString(R.string.add));
        }

        setTitleRightButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every unfilled slot gets priority 0 and sets isInputNull; the loop does not stop
                // early, so all gaps are marked. When content is non-empty a slot counts as filled
                // if the adapter holds a value for it; otherwise it needs a default, and a type 2
                // slot also needs phoneNum.
                boolean isInputNull = false;
                for (int i = 0; i < adapter.getCount(); i++) {
                    SlotBean bean = (SlotBean) adapter.getItem(i);
                    if (!TextUtils.isEmpty(content)) {
                        if (TextUtils.isEmpty(adapter.getValue(i))) {
                            bean.setPriority(0);
                        } else {
                            continue;
                        }
                    } else {
                        if (TextUtils.isEmpty(bean.getSlotDefault())) {
                            bean.setPriority(0);
                        } else {
                            if (bean.getType() == 2) {
                                if (TextUtils.isEmpty(phoneNum)) {
                                    bean.setPriority(0);
                                } else {
                                    continue;
                                }
                            } else {
                                continue;
                            }
                        }
                    }
                    isInputNull = true;
                }
                if (isInputNull) {
                    // Rows are redrawn after their priorities change, and the screen stays open.
                    adapter.notifyDataSetChanged();
                } else {
                    // Replaces each bracket's inner text with the adapter value at the same index
                    // while the brackets stay: template '[who] at [time]' with values 'Ann' and
                    // '9' gives '[Ann] at [9]'.
                    String result = replaceSlotsByIndex(skill.getContent(), "\\[(.*?)\\]");
                    if (!TextUtils.isEmpty(quickPrefix)) {
                        result = quickPrefix + result;
                    }
                    Intent intent = getIntent();
                    intent.putExtra("content", result);
                    intent.putExtra("phoneNum", phoneNum);
                    intent.putExtra("target_app", targetApp);
                    setResult(10, intent);
                    finish();
                }
            }
        });
        listView = (ListView) findViewById(R.id.my_listView);
        View headView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.head_edit_skill_slot, null, false);
        contentText = (TextView) headView.findViewById(R.id.content_text);
        // The header takes list position 0, which is why the row click handler subtracts one to
        // reach the adapter index.
        listView.addHeaderView(headView);

        footView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.foot_view_skill_slot, null, false);
        appIcon = (ImageView) footView.findViewById(R.id.app_icon);
        selectBtn = (ImageView) footView.findViewById(R.id.select_btn);
        selectBtn.setImageDrawable(TintDrawableUtils.getTintDrawable(R.drawable.ic_select, R.color.btn_delete_color));
        selectContent = (TextView) footView.findViewById(R.id.select_content);

        // The footer sits after the adapter rows and has its own click listener for switching
        // target apps.
        listView.addFooterView(footView);

        adapter = new SkillSlotAdapter(getApplicationContext(), slots);
        // When editing an existing step the adapter is told to show the current slot values.
        if (getIntent().getIntExtra("step_pos", -1) >= 0) {
            adapter.setShowValues(true);
        }
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only positions 1 to getCount() are adapter rows, which excludes the header at 0
                // and the footer after them; position 3 maps to adapter index 2.
                if (position <= adapter.getCount() && position > 0) {
                    selectedPos = position - 1;
                    SlotBean bean = (SlotBean) adapter.getItem(selectedPos);
                    if (bean != null) {
                        if (bean.getType() == 2) {
                            pickContact();
                        } else if (bean.getType() == 4) {
                            // Request code 2 matches the app branch of onActivityResult, which
                            // reads the 'app_name' and 'package_name' extras AllAppChooseActivity
                            // returns.
                            Intent intent = new Intent(getApplicationContext(), AllAppChooseActivity.class);
                            startActivityForResult(intent, 2);
                        }
                    }
                }
            }
        });

        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAppChooser();
            }
        });

        presenter = (SkillDetailPresenter) PresenterManager.getInstance().createPresenter(this);
        presenter.loadSkillById(getIntent().getStringExtra("skill_id"));
    }

    /**
     * Returns {display name, number} from the first row of the picked URI. Both entries stay null
     * if the query yields no rows or throws, and the cursor goes to closeQuietly on every path.
     */
    private String[] readContact(Uri contactData) {
        String[] contact = new String[2];

        ContentResolver cr = getContentResolver();
        Cursor cursor = null;
        try {
            cursor = cr.query(contactData, null, null, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                contact[0] = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                // The NUMBER column is present because pickContact asks for a phone-data URI
                // rather than a contact URI.
                contact[1] = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            }
        } catch (Exception e) {
            LogUtils2.logException("hu", " e :" + e, e);
        } finally {
            FileUtil2.closeQuietly(cursor);
        }

        return contact;
    }

    /**
     * Acts only when the skill is loaded and offers more than one target app, matching
     * updateAppSelection, which hides the select button for a single app.
     */
    private void showAppChooser() {
        if (skill != null) {
            final List<SkillSlotBean.TargetApp> targetApps = skill.getAppList();
            if (!ListUtils.isEmpty(targetApps) && targetApps.size() > 1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(EditSkillSlotActivity.this);
                View view = LayoutInflater.from(EditSkillSlotActivity.this).inflate(R.layout.message_view_layout,
                        null);
                builder.setView(view);
                ListView dialogList = (ListView) view.findViewById(R.id.dialog_listview);
                // Created on the first opening and reused later, so it keeps the app list it was
                // built with.
                if (appAdapter == null) {
                    appAdapter = new AppChooseAdapter2(getApplicationContext(), targetApps);
                }
                // Pre-selects the app matching targetApp and falls back to index 0 when none
                // matches.
                int pos = 0;
                for (int i = 0; i < targetApps.size(); i++) {
                    if (targetApps.get(i).getPackageName().equals(targetApp)) {
                        pos = i;
                        break;
                    }
                }
                appAdapter.setSelectedPosition(pos);

                dialogList.setAdapter(appAdapter);
                final AlertDialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                dialogList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        appAdapter.setSelectedPosition(position);
                        // The prefix, footer display and targetApp are updated together so the
                        // saved result names the same app the footer shows.
                        quickPrefix = String.format(getString(R.string.quik_command_prefix), targetApps.get(position).getAppName());
                        showSkillApp(targetApps.get(position));
                        targetApp = targetApps.get(position).getPackageName();
                        dialog.dismiss();
                    }
                });

            }
        }
    }

    @Override
    public void onItemSelected(SkillSlotBean skillSlotBean) {
        if (skillSlotBean != null) {
            this.skill = skillSlotBean;
            if (!ListUtils.isEmpty(skillSlotBean.getSlotList())) {
                slots.addAll(skillSlotBean.getSlotList());
            }
            if (!TextUtils.isEmpty(content)) {
                adapter.setTemplate(content);
                String str = fillSlotValues(skill.getContent());
                contentText.setText(str);
            } else {
                adapter.setTemplate(skillSlotBean.getContent());
                String str = fillSlotNames(skill.getContent());
                contentText.setText(str);
            }
            updateAppSelection();
        }
        // Runs even for a null skill, so the list is redrawn in either case.
        adapter.notifyDataSetChanged();
    }

    /**
     * Picks the app whose package equals targetApp, or the first app when none matches or
     * targetApp is empty. With one app the select button is hidden and quickPrefix is left unset,
     * so no prefix is added on save. For a non-empty app list targetApp is rewritten with the
     * resolved package, turning an unknown package into the first app's.
     */
    private void updateAppSelection() {
        List<SkillSlotBean.TargetApp> apps = skill.getAppList();
        if (!ListUtils.isEmpty(apps)) {
            int pos = 0;
            if (!TextUtils.isEmpty(targetApp)) {
                for (int i = 0; i < apps.size(); i++) {
                    if (apps.get(i).getPackageName().equals(targetApp)) {
                        pos = i;
                        break;
                    }
                }
            }
            if (apps.size() <= 1) {
                // 只有一个APP时隐藏选择按钮
                selectBtn.setVisibility(View.GONE);
            } else {
                quickPrefix = String.format(getString(R.string.quik_command_prefix), apps.get(pos).getAppName());
                selectBtn.setVisibility(View.VISIBLE);
            }
            showSkillApp(apps.get(pos));
            targetApp = apps.get(pos).getPackageName();
        }
    }

    /**
     * Shows the app name, then finds its icon the same three-tier way as in the other slot editor:
     * installed icon, local package query, then online lookup. Here a failed local query leaves
     * the icon as it is.
     */
    private void showSkillApp(final SkillSlotBean.TargetApp app) {
        selectContent.setText(app.getAppName());
        if (AppInfoUtils.getInstance().isPackageInstalled(app.getPackageName())) {
            Drawable appInfoBitmap = AppInfoUtils.getInstance().getAppIcon(app.getPackageName());
            Bitmap iconBitmap = ImageUtil.getInstance(getApplicationContext()).createRedrawIconBitmap(appInfoBitmap);
            appIcon.setImageBitmap(iconBitmap);
        } else {
            ModelManager.getInstance().queryAppByPackageAsync(app.getPackageName(), new ModelManager.LoadCallback() {
                @Override
                public <T> void onDataLoaded(T data) {
                    if (data != null) {
                        List<AppInfo2> appList = (List<AppInfo2>) data;
                        if (!ListUtils.isEmpty(appList)) {

                            ImageLoaderUtils.getInstance().loadImage(getApplicationContext(), appList.get(0).getAppIcon(), appIcon, R.drawable.jovi_va_default_app_icon);
                        } else {
                            BaseRequest.getOnlineIcon(app.getPackageName(), "iconUrl", "zh_CN", new ModelManager.LoadCallback() {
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
                }

                @Override
                public void onDataLoadFail() {

                }
            });
        }
    }

    /**
     * Collects bracket contents in order. Only when their count equals the adapter's value count
     * is each tag replaced by its non-empty value; a mismatch or an empty list returns the
     * template unchanged. For example, '[who] calls' with values ['Ann'] gives '[Ann] calls'.
     */
    private String fillSlotValues(String content) {
        List<String> tagList = new ArrayList<>();
        Pattern pattern = Pattern.compile("\\[(.*?)\\]");
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            String tag = matcher.group(1);
            tagList.add(tag);
        }
        List<String> valueList = adapter.getValues();
        if (!ListUtils.isEmpty(tagList) && !ListUtils.isEmpty(valueList)) {
            if (tagList.size() != valueList.size()) {
                return content;
            }
            for (int i = 0; i < tagList.size(); i++) {
                String value = valueList.get(i);
                if (!TextUtils.isEmpty(value)) {
                    // String.replace swaps every occurrence of the tag text, including any outside
                    // the brackets.
                    content = content.replace(tagList.get(i), value);
                }
            }
        }
        return content;
    }

    /**
     * Pairs the i-th bracket tag with the adapter's i-th slot and writes in the slot name, so the
     * header is only right when slot order follows the template's bracket order.
     */
    private String fillSlotNames(String content) {
        List<String> tagList = new ArrayList<>();
        Pattern pattern = Pattern.compile("\\[(.*?)\\]");
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            String tag = matcher.group(1);
            tagList.add(tag);
        }
        if (!ListUtils.isEmpty(tagList)) {
            for (int i = 0; i < tagList.size(); i++) {
                SlotBean bean = (SlotBean) adapter.getItem(i);
                if (bean != null) {
                    content = content.replace(tagList.get(i), bean.getSlotName());
                }
            }
        }
        return content;
    }

    /**
     * Unlike fillSlotValues, it neither compares counts nor skips empty values; adapter.getValue
     * is used for every tag index.
     */
    private String replaceSlotsByIndex(String content, String pattern) {
        List<String> tagList = new ArrayList<>();
        Pattern slotPattern = Pattern.compile("\\[(.*?)\\]");
        Matcher matcher = slotPattern.matcher(content);
        while (matcher.find()) {
            String tag = matcher.group(1);
            tagList.add(tag);
        }
        if (!ListUtils.isEmpty(tagList)) {
            for (int i = 0; i < tagList.size(); i++) {
                String value = adapter.getValue(i);
                content = content.replace(tagList.get(i), value);
            }
        }
        return content;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // The app name becomes both the adapter's row value and the slot default with priority
            // 1, so the save check treats the slot as filled whether or not caller content is
            // present.
            if (requestCode == 2) {
                // 选择了APP
                String packageName = data.getStringExtra("package_name");
                String appName = data.getStringExtra("app_name");
                adapter.setValue(selectedPos, appName);
                SlotBean bean = (SlotBean) adapter.getItem(selectedPos);
                bean.setSlotDefault(appName);
                bean.setPriority(1);
                adapter.notifyDataSetChanged();
            }else if (requestCode == 1) {
                // 选择了联系人
                String[] contact = readContact(data.getData());
                adapter.setValue(selectedPos, contact[0]);
                SlotBean bean = (SlotBean) adapter.getItem(selectedPos);
                bean.setSlotDefault(contact[0]);
                bean.setPriority(1);
                this.phoneNum = contact[1];
                data.putExtra("phoneNum", phoneNum);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void pickContact() {
        // Picking from phone data returns a URI for one number, which readContact queries for name
        // and number under request code 1. If starting the picker throws, the stack trace is
        // printed and nothing else changes.
        Intent intent = new Intent(
                Intent.ACTION_PICK,
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        try {
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
