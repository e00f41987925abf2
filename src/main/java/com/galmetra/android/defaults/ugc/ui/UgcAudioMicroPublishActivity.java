/*
 * Publishing screen for an audio micro course. It reads the cover path and the course's item list
 * as JSON from the launching intent and lets the user write text with #topic# tags. On send it
 * parses the JSON and hands the items and text to the presenter, which uploads, saves and shares.
 * Topics come back from a search screen started for result; typing # or tapping the topic area
 * both open it, and isClickAddTopic decides whether the returned topic gets a leading #. On
 * success the screen returns to the work circle or to the topic detail, depending on the
 * ENTER_FROM extra.
 */
package com.galmetra.android.defaults.ugc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.gson.reflect.TypeToken;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.dis.ui.DisSearchTopicActivity;
import com.galmetra.android.defaults.dis.ui.DisTopicDetailActivity;
import com.galmetra.android.defaults.dis.ui.DisWorkCircleActivity;
import com.galmetra.android.defaults.dis.util.TopicUtils;
import com.galmetra.android.defaults.live.util.RoundImageView;
import com.galmetra.android.defaults.ugc.constants.UgcConstants;
import com.galmetra.android.defaults.ugc.domain.AudioMicroRel;
import com.galmetra.android.defaults.ugc.presenter.UgcAudioMicroPublishPresenter;
import com.galmetra.android.defaults.ugc.view.UgcAudioMicroPublishView;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;
import com.galmetra.lib.base.utils.ResUtils;

import java.util.List;

public class UgcAudioMicroPublishActivity extends BaseMVPActivity<UgcAudioMicroPublishPresenter> implements UgcAudioMicroPublishView {

    @BindView(R.id.etCommunityReleaseContent)
    EditText etCommunityReleaseContent;
    @BindView(R.id.tvCommunityReleaseWordCount)
    TextView tvCommunityReleaseWordCount;
    @BindView(R.id.rlCommunityReleaseMicroAudioLayout)
    RelativeLayout rlCommunityReleaseMicroAudioLayout;
    @BindView(R.id.ivCommunityReleaseMicroAudioCover)
    RoundImageView ivCommunityReleaseMicroAudioCover;
    /**
     * Raw JSON of the course item list. It is kept as a string, parsed only when Send is tapped,
     * and forwarded unchanged to the preview screen.
     */
    private String mMakeRelListJson;
    private String mFruitCoverPath;


    /**
     * A soft limit: longer text is still accepted, but the counter turns red and shows a negative
     * number.
     */
    private final int WORD_COUNT_MAX_LENGTH = 300;

    private String topicContent;

    private String from;
    private final int TOPIC_REQUEST_CODE = 1011;
    /**
     * True when the topic search was opened by tapping the topic area and false when it was opened
     * by typing #; decides whether a returned topic gets a leading #.
     */
    private boolean isClickAddTopic = true;
    private String mTopicId;
    /**
     * Read from the intent with a default of 0, and only passed back to the topic detail screen
     * after publishing.
     */
    private int pos;

    @Override
    protected UgcAudioMicroPublishPresenter initPresenter() {
        return new UgcAudioMicroPublishPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dis_colleague_send);
        initData();
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
        mFruitCoverPath = intent.getStringExtra(UgcConstants.UGC_COVER_PATH);
        mMakeRelListJson = intent.getStringExtra(UgcConstants.GRAPHIC_LIST);
        topicContent = intent.getStringExtra("topic");
        mTopicId = intent.getStringExtra("topicId");
        pos = intent.getIntExtra("pos", 0);
        from = intent.getStringExtra("ENTER_FROM");
    }

    private void initView() {
        rlCommunityReleaseMicroAudioLayout.setVisibility(View.VISIBLE);
        //内容输入
        etCommunityReleaseContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Extracts only the characters just inserted. When nothing was replaced and the
                // insert is exactly one #, the topic search opens in typed mode.
                String change = s.subSequence(start, start + count).toString();
                if (before == 0 && "#".equals(change)) {
                    addTopic(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher detaches itself while it rewrites the text, so the setText below
                // does not call it again; it is reattached at the end.
                etCommunityReleaseContent.removeTextChangedListener(this);
                int index = etCommunityReleaseContent.getSelectionStart();
                int length = s.length();
                //剩余可输入字数
                if (length == 0) {
                    tvCommunityReleaseWordCount.setVisibility(View.GONE);
                } else if (length > WORD_COUNT_MAX_LENGTH) {
                    tvCommunityReleaseWordCount.setVisibility(View.VISIBLE);
                    // Past the limit the counter shows the limit minus the length, so 300 - 305
                    // gives -5.
                    tvCommunityReleaseWordCount.setText(String.valueOf(WORD_COUNT_MAX_LENGTH - length));
                    tvCommunityReleaseWordCount.setTextColor(getResources().getColor(R.color.color_FD3259));
                } else {
                    tvCommunityReleaseWordCount.setVisibility(View.VISIBLE);
                    tvCommunityReleaseWordCount.setText(ResUtils.INSTANCE.getString(R.string.els_comment_remain_input_count, length, WORD_COUNT_MAX_LENGTH));
                    tvCommunityReleaseWordCount.setTextColor(getResources().getColor(R.color.praise_item));
                }
                String topic = s.toString();
                // Any # in the text re-colours the topics by replacing the whole content. The
                // selection saved before the rewrite is then put back, and a saved position of 0
                // places the cursor at the end instead.
                if (topic.contains("#")) {
                    CharSequence charSequence = TopicUtils.formatTopicText(topic, ResUtils.INSTANCE.getColor(R.color.blue_link), ResUtils.INSTANCE.getColor(R.color.black));
                    etCommunityReleaseContent.setText(charSequence);
                    int position = index == 0 ? charSequence.length() : index;
                    etCommunityReleaseContent.setSelection(position);
                }
                etCommunityReleaseContent.addTextChangedListener(this);

            }
        });
        updateTopicText();
        Glide.with(this).load(mFruitCoverPath).transition(DrawableTransitionOptions.withCrossFade()).into(ivCommunityReleaseMicroAudioCover);

        rlCommunityReleaseMicroAudioLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the cover opens the voice preview with the same item JSON.
                Intent intent = new Intent(UgcAudioMicroPublishActivity.this, UgcVoicePreviewActivity.class);
                intent.putExtra(UgcConstants.GRAPHIC_LIST, mMakeRelListJson);
                startActivity(intent);
            }
        });
    }

    /**
     * 设置话题内容
     */
    private void updateTopicText() {
        // Inserts the topic at the cursor and closes it with #; after a tap it also opens it with
        // #. For the topic news at cursor 3, a tap gives #news# and a cursor at 3 + 4 + 2 = 9.
        // After a typed #, only news# is inserted and the cursor goes to 3 + 4 + 1 = 8. The cursor
        // is clamped to the text length.
        if (!StringUtils.isEmpty(topicContent)) {
            int cursorPos = etCommunityReleaseContent.getSelectionStart();
            Editable editable = etCommunityReleaseContent.getText().insert(cursorPos, (isClickAddTopic ? "#" : "") + topicContent + "#");
            etCommunityReleaseContent.setText(editable);
            int currentPos = cursorPos + topicContent.length() + (isClickAddTopic ? 2 : 1);
            etCommunityReleaseContent.setSelection(Math.min(currentPos, etCommunityReleaseContent.length()));
        }
        // Reset so that the next insert assumes the tap case unless addTopic says otherwise.
        isClickAddTopic = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_CANCELED the topic is left unchanged.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        if (data == null) {
            return;
        }
        // Only the topic search result is handled. The returned topic and id replace the current
        // ones even if a topic was already set, and the new topic is inserted at the cursor.
        if (requestCode == TOPIC_REQUEST_CODE) {
            topicContent = data.getStringExtra("topic");
            mTopicId = data.getStringExtra("topicId");
            updateTopicText();
        }
    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
    }


    @Override
    public void onPublishSuccess() {
        showToast(ResourcesUtils.getString(R.string.discover_colleague_send_success));
        Intent intent = new Intent();
        // Publishing from the work circle index returns there; any other source goes to the topic
        // detail with the topic id, a hasNew flag and the saved position.
        if ("COLLEAGUE_CIRCLE_INDEX".equals(from)) {
            intent.setClass(this, DisWorkCircleActivity.class);
        } else {
            intent.setClass(this, DisTopicDetailActivity.class);
            intent.putExtra("topicId", mTopicId);
            intent.putExtra("hasNew", true);
            intent.putExtra("pos", pos);
        }
        intent.putExtra("TASK_SEND_COLLEAGUE_CIRCLE", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @OnClick({R.id.flCommunityReleaseTopic, R.id.tvCommunityReleaseSend, R.id.ivCommunityReleaseBack})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivCommunityReleaseBack:
                onBackPressedSupport();
                break;
            case R.id.tvCommunityReleaseSend:
                // Rapid repeat taps are ignored, so the course is not uploaded and saved twice.
                if (TbcFastClickUtil.isFastDoubleClick()) {
                    return;
                }
                TypeToken<List<AudioMicroRel>> typeToken = new TypeToken<List<AudioMicroRel>>() {
                };
                // If the parsed list is null or empty, Send does nothing and shows no message.
                List<AudioMicroRel> userMakeRelList = GsonUtils.fromJson(mMakeRelListJson, typeToken.getType());
                if (ObjectUtils.isNotEmpty(userMakeRelList)) {
                    String content = etCommunityReleaseContent.getText().toString();
                    mPresenter.saveAndShare(userMakeRelList, content, topicContent, mTopicId);
                }
                break;
            case R.id.flCommunityReleaseTopic:
                addTopic(true);
                break;
        }
    }

    /**
     * 处理键入的"#"和点击添加"#"的情况
     *
     * @param clickAddTopic 是否是点击添加话题的情况
     */
    private void addTopic(boolean clickAddTopic) {
        // Records how the search was opened before starting it for result, so the topic insert
        // after onActivityResult knows whether to add a leading #.
        isClickAddTopic = clickAddTopic;
        startActivityForResult(new Intent(this, DisSearchTopicActivity.class), TOPIC_REQUEST_CODE);
    }

}
