/*
 * Shows one exam question as a RecyclerView in a six-span grid, with a title row, one row per
 * option parsed from the question's JSON selection list, and a closing analysis row. The fragment
 * takes the question position, exam type and question JSON from its arguments, reads province,
 * level, night mode and font size from SpUtils, and copies the practice mode from the hosting
 * SequentialExercisesActivity. Option taps and the confirm button change the shared QuestionBean
 * (myAnswer, isFinish, finishTime, isError), redraw every row after the title, and post a
 * FINISH_ONE_EXAM EventMessage. For users who are neither isVip(1) nor isVip(2), explanation and
 * skill text are masked behind an overlay that opens VipMemberActivity once the stored free
 * counters reach zero. Video buttons ask the server for a limit check or a URL before opening
 * PlayVideoActivity.
 */
package com.zenreria.app.keweimengtiku.ui.fragment.kaoshi.sequentialExercises;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.listener.GridSpanSizeLookup;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenreria.app.keweimengtiku.R;
import com.zenreria.app.keweimengtiku.base.BaseFragment;
import com.zenreria.app.keweimengtiku.bean.MusicMode;
import com.zenreria.app.keweimengtiku.bean.SkillVideoUrlMode;
import com.zenreria.app.keweimengtiku.bean.VideoUrlMode;
import com.zenreria.app.keweimengtiku.bean.base.BaseBean;
import com.zenreria.app.keweimengtiku.bean.base.ListMultipleBean;
import com.zenreria.app.keweimengtiku.bean.greendao.QuestionBean;
import com.zenreria.app.keweimengtiku.bean.vip.LimitBean;
import com.zenreria.app.keweimengtiku.ui.act.LoginWechatActivity;
import com.zenreria.app.keweimengtiku.ui.act.VipMemberActivity;
import com.zenreria.app.keweimengtiku.ui.act.lilunkaoshi.SequentialExercisesActivity;
import com.zenreria.app.keweimengtiku.ui.act.video.PlayVideoActivity;
import com.zenreria.app.keweimengtiku.view.HtmlImageGetter;

import dialog.LoadingDialog;

import event.EventMessage;
import event.EventType;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.network.ApiClient;
import app.network.ApiUrls;

import observer.ApiObserver;

import org.sufficientlysecure.htmltextview.HtmlTextView;

import toast.ToastUtil;

import utils.AccountUtils;
import utils.ContentUtils;
import utils.GsonUtils;
import utils.LoginUtil;
import utils.ResourceUtils;
import utils.SpUtils;

public class ExercisesChirldFragment extends BaseFragment {
    @BindView(R.id.fl_exercises_chirld)
    FrameLayout flExercisesChirld;
    @BindView(R.id.list_exercises_chirld)
    RecyclerView listExercisesChirld;
    @BindView(R.id.fl_exercises_root)
    FrameLayout rootView;

    /**
     * Backing list shared with the adapter and the span-size lookup. loadItems clears and refills
     * it in place, so the adapter keeps the same list instance and sees every rebuild.
     */
    private ArrayList<ListMultipleBean> items = new ArrayList<>();

    /**
     * Created in initViews before applyNightMode and loadItems run. Both of those call
     * notifyDataSetChanged on it, so it must not be null by then.
     */
    private ExercisesAdapter adapter;

    /**
     * The single question this page shows. It is parsed from the "data" argument, and the click
     * handlers mutate it in place, so the same object carried by FINISH_ONE_EXAM already holds the
     * new answer state.
     */
    private QuestionBean question;
    /**
     * Option strings parsed from question.getSelection(). Their order sets each option row's
     * index, and the index gives the key shown and compared against answers.
     */
    private List<String> options;
    private int provinceId;
    private int level;
    /**
     * The "pos" argument, passed back as the first payload of FINISH_ONE_EXAM so the receiver
     * knows which question finished.
     */
    private int position;
    /**
     * Copied from SequentialExercisesActivity in loadItems and refreshSettings. Value 2 marks the
     * correct options with no interaction. Value 1 lets the user answer and reveals results after
     * finishing.
     */
    private int practiceMode = 1;
    /**
     * The "typeExam" argument, default 1. Only the values listed in the option click handler allow
     * answering, and only 3 shows the answer bar and sets the event's boolean to TRUE.
     */
    private int examType;

    /**
     * Read from the "excercise_is_night_mode" preference. Each binder checks it on every bind, so
     * changing it only takes effect after a notifyDataSetChanged.
     */
    private boolean nightMode;
    /**
     * Index 0 to 5 read from "excercise_font_size", default 3, which gives 20dp text. Each binder
     * maps the index to a dp size.
     */
    private int fontSize;

    /**
     * Held so onDestroyView can dismiss a still-open limit dialog when the view is torn down.
     */
    private LoadingDialog dialog;

    /**
     * Multi-type adapter. The item type set by loadItems (1 title, 2 option, 3 analysis) picks the
     * layout and the binder. The binders are fragment methods, so they read the fragment's
     * question and settings directly instead of the item.
     */
    private class ExercisesAdapter extends BaseMultiItemQuickAdapter<ListMultipleBean, BaseViewHolder> {

        public ExercisesAdapter(List<ListMultipleBean> data) {
            super(data);
            addItemType(1, R.layout.item_exercises_title);
            addItemType(2, R.layout.item_exercises_option);
            addItemType(3, R.layout.item_exercises_analysis);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, ListMultipleBean item) {
            // The view type equals the ListMultipleBean's first constructor argument. Any other
            // type is inflated by no registered layout and is left unbound here.
            switch (helper.getItemViewType()) {
                case 1:
                    bindTitleItem(helper, item);
                    break;
                case 2:
                    bindOptionItem(helper, item);
                    break;
                case 3:
                    bindAnalysisItem(helper, item);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return super.getItemCount();
        }
    }

    /**
     * Binds the header row. It shows or hides the audio buttons, sets up the collapsible skill tip
     * with its VIP mask, picks the type icon, applies the font size, and renders the decoded title
     * HTML with an indent prepended.
     */
    private void bindTitleItem(BaseViewHolder helper, ListMultipleBean item) {
        final String token = AccountUtils.getToken(getActivity());
        final ImageView ivType = helper.getView(R.id.iv_question_type);
        final TextView tvNum = helper.getView(R.id.tv_question_num);
        final TextView tvSkillTitle = helper.getView(R.id.tv_title_skill_label);
        final HtmlTextView tvTitle = helper.getView(R.id.htv_question_title);
        final LinearLayout llTitle = helper.getView(R.id.ll_title_audio);
        final LinearLayout llSkillRoot = helper.getView(R.id.ll_title_skill_root);
        final TextView ivOptVideo = helper.getView(R.id.tv_title_opt_audio);
        final TextView ivTitleVideo = helper.getView(R.id.tv_title_audio);
        final TextView tvSkill = helper.getView(R.id.tv_title_skill);
        final TextView tvSkillBtn = helper.getView(R.id.btn_title_skill);
        final RelativeLayout rlSkillVip = helper.getView(R.id.rl_vip_title_skill);
        // The audio row is shown only when the stored "is_show_lilun_video" value is positive.
        // When the key is missing the default 0 hides it.
        if(SpUtils.getInt("is_show_lilun_video",0)>0){
            llTitle.setVisibility(View.VISIBLE);
        }else{
            llTitle.setVisibility(View.GONE);
        }
        if (nightMode){
            rlSkillVip.setBackgroundResource(R.drawable.bg_vip_mask_night);
            tvSkill.setTextColor(ResourceUtils.getColor(R.color.text_main_night));
            tvSkillTitle.setTextColor(ResourceUtils.getColor(R.color.text_main_night));
        }else{
            rlSkillVip.setBackgroundResource(R.drawable.bg_vip_mask_day);
            tvSkill.setTextColor(ResourceUtils.getColor(R.color.text_main_day));
            tvSkillTitle.setTextColor(ResourceUtils.getColor(R.color.text_main_day));
        }
        rlSkillVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivity(VipMemberActivity.class);
            }
        });
        // With skill content present, only the button is made visible. llSkillRoot keeps its
        // layout visibility until the button is tapped. With no content, both are hidden, so the
        // tap listener below can never reveal an empty block.
        if(!TextUtils.isEmpty(question.getSkillContent())){
            tvSkillBtn.setVisibility(View.VISIBLE);
            tvSkill.setText(ContentUtils.decode(question.getSkillContent(),token));
            // Non-VIP users get the mask and a single-line preview once the per-level
            // "jingjianjiexi_limit_num" counter is 0 or less. When the key is unset, the default 1
            // leaves the full text visible.
            if(!isVip(1)&&!isVip(2)){
                if(SpUtils.getInt("jingjianjiexi_limit_num"+level,1)<=0){
                    rlSkillVip.setVisibility(View.VISIBLE);
                    tvSkill.setSingleLine(true);
                }else{
                    rlSkillVip.setVisibility(View.GONE);
                    tvSkill.setSingleLine(false);
                }
            }else{
                rlSkillVip.setVisibility(View.GONE);
                tvSkill.setSingleLine(false);
            }
        }else{
            tvSkillBtn.setVisibility(View.GONE);
            llSkillRoot.setVisibility(View.GONE);
        }
        // Reveals the skill block on tap. The block stays open until the row is rebound, and on a
        // rebind the empty-content branch may hide it again.
        tvSkillBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llSkillRoot.setVisibility(View.VISIBLE);
            }
        });
        // Both audio buttons only post a MusicMode carrying a URL built from ApiUrls.mp3Url, a
        // folder, the question id and ".mp3". For question id 42, this one posts mp3Url +
        // "titleandopt/42.mp3". Playback is left to whatever EventBus subscriber handles
        // MusicMode.
        ivOptVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new MusicMode(
                        ApiUrls.mp3Url+"titleandopt/" + question.getId() + ".mp3"
                ));
            }
        });
        ivTitleVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new MusicMode(
                        ApiUrls.mp3Url+"title/" + question.getId() + ".mp3"
                ));
            }
        });
        // Type 1 gets the single-choice icon and type 2 the multiple-choice icon. Every other
        // value falls to the judge icon.
        switch (question.getType()){
            case 1:
                ivType.setImageResource(R.mipmap.ic_type_single);
                break;
            case 2:
                ivType.setImageResource(R.mipmap.ic_type_multiple);
                break;
            default:
                ivType.setImageResource(R.mipmap.ic_type_judge);
                break;
        }
        // The run of &nbsp; entities indents the title's first line. Larger fonts use fewer
        // entities: 14 at 15dp, 13 at 16dp, 12 at 18dp, 11 at 20dp, and this default of 10 at 21dp
        // and 22dp.
        String space = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";
        switch (fontSize){
            case 0:
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                tvNum.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                tvSkill.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                space = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";
                break;
            case 1:
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                tvNum.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                tvSkill.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                space = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";
                break;
            case 2:
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                tvNum.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                tvSkill.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                space = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";
                break;
            case 3:
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                tvNum.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                tvSkill.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                space = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";
                break;
            case 4:
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21);
                tvNum.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21);
                tvSkill.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21);
                break;
            default:
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
                tvNum.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
                tvSkill.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
                break;
        }
        // If decoding throws, the exception is only printed and the builder stays empty, so the
        // title renders as blank rather than crashing the bind.
        StringBuilder stringBuilder = new StringBuilder();
        try {
            String content = ContentUtils.decode(question.getTitle(),token);
            // The indent is placed after a leading "<p>" or "<img>" tag so it lands inside the
            // first element. For example, "<p>Which sign…" becomes "<p>" + space + "Which sign…",
            // where substring(3) drops the original tag. Content without either tag simply gets
            // the indent prepended.
            if (content.startsWith("<p>")) {
                stringBuilder.append("<p>").append(space).append(content.substring(3));
            } else if (content.startsWith("<img>")) {
                stringBuilder.append("<img>").append(space).append(content.substring(5));
            } else {
                stringBuilder.append(space).append(content);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // setScale(true, 100) is passed to the image getter before setHtml, so any images in the
        // title are loaded through this getter, which is bound to tvTitle.
        HtmlImageGetter imageGetter = new HtmlImageGetter(tvTitle);
        imageGetter.setScale(true, 100);
        tvTitle.setHtml(stringBuilder.toString(), imageGetter);
        if(nightMode){
            tvTitle.setTextColor(ResourceUtils.getColor(R.color.white));
        }else{
            tvTitle.setTextColor(ResourceUtils.getColor(R.color.text_main_day));
        }
    }

    /**
     * Binds one option row. It draws the key and HTML value, marks the round badge as right,
     * wrong, selected or correct answer depending on mode and finish state, and installs the tap
     * handler that records answers.
     */
    private void bindOptionItem(BaseViewHolder helper, ListMultipleBean item) {
        final LinearLayout llPlOption = helper.getView(R.id.ll_pl_option);
        final ImageView ivRound = helper.getView(R.id.iv_option_round);
        final TextView tvKey = helper.getView(R.id.tv_option_key);
        final HtmlTextView htvValue = helper.getView(R.id.htv_option_value);
        if (nightMode) {
            ivRound.setImageResource(R.mipmap.ic_option_round_night);
            tvKey.setTextColor(ResourceUtils.getColor(R.color.white));
            htvValue.setTextColor(ResourceUtils.getColor(R.color.white));
        } else {
            ivRound.setImageResource(R.mipmap.ic_option_round_day);
            tvKey.setTextColor(ResourceUtils.getColor(R.color.text_main_day));
            htvValue.setTextColor(ResourceUtils.getColor(R.color.text_main_day));
        }
        // The key comes from the option's list index, so it lines up with the order of options
        // parsed in loadItems. The answer strings are compared against this key with contains or
        // equals.
        final String key = LoginUtil.getOptionLetter(item.getIndex());
        final String value = (String) item.getObject();
        tvKey.setText(key);
        HtmlImageGetter imageGetter = new HtmlImageGetter(htvValue);
        imageGetter.setScale(true, 100);
        htvValue.setHtml(value, imageGetter);
        htvValue.setMovementMethod(null);
        // Reset to visible on every bind because recycled rows may have hidden the key in an
        // earlier bind. The branches below hide it again only where a right or wrong mark replaces
        // it.
        tvKey.setVisibility(View.VISIBLE);
        // In mode 2 every option whose key occurs in the correct answer gets the right mark,
        // whatever the user picked.
        if(practiceMode==2){
            if(question.getAnswer().contains(key)){
                tvKey.setVisibility(View.GONE);
                ivRound.setImageResource(R.mipmap.ic_option_right);
            }
        }else if(practiceMode==1){
            // Multiple choice in mode 1. After finishing, picked options are marked right or
            // wrong, and correct options the user missed get the answer badge with a white key.
            // Before finishing, the current picks get the selected badge.
            if (question.getType() == 2) {
                if (question.getIsFinish() == 1) {
                    // This runs only when isFinish is 1, which the confirm handler sets only after
                    // checking that myAnswer is non-empty.
                    if (question.getMyAnswer().contains(key)) {
                        if (question.getAnswer().contains(key)) {
                            tvKey.setVisibility(View.GONE);
                            ivRound.setImageResource(R.mipmap.ic_option_right);
                        } else {
                            tvKey.setVisibility(View.GONE);
                            ivRound.setImageResource(R.mipmap.ic_option_wrong);
                        }
                    } else if (question.getAnswer().contains(key)) {
                        tvKey.setTextColor(ResourceUtils.getColor(R.color.white));
                        ivRound.setImageResource(R.drawable.ic_option_answer);
                    }
                } else if (!TextUtils.isEmpty(question.getMyAnswer())&&question.getMyAnswer().contains(key)) {
                    tvKey.setTextColor(ResourceUtils.getColor(R.color.white));
                    ivRound.setImageResource(R.drawable.ic_option_selected);
                }
            } else {
                // Single-choice and judge questions show nothing until finished. Afterwards the
                // correct key gets the right mark, and the user's own key gets the wrong mark only
                // when it differs from the answer.
                if (question.getIsFinish() == 1) {
                    if (key.equals(question.getAnswer())) {
                        tvKey.setVisibility(View.GONE);
                        ivRound.setImageResource(R.mipmap.ic_option_right);
                    } else if (question.getMyAnswer().equals(key) && !question.getMyAnswer().equals(question.getAnswer())) {
                        tvKey.setVisibility(View.GONE);
                        ivRound.setImageResource(R.mipmap.ic_option_wrong);
                    }
                }
            }
        }

        // Answering works only for the exam types in the list below and only in practice mode 1.
        // In any other case the tap does nothing.
        llPlOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (examType == 1 || examType == 12 || examType == 14 || examType == 15 || examType == 16
                        || examType == 13 || examType == 2 || examType == 3 || examType == 44 || examType == 55
                        || examType == 6 || examType == 7 || examType == 8 || examType == 9 || examType == 111) {
                    if (practiceMode!=2) {
                        if (practiceMode==1) {
                            if (question.getType() == 2) {
                                if (question.getIsFinish() == 0) {
                                    // Multiple choice: toggle the option and keep the letters sorted
                                    String str = question.getMyAnswer();
                                    String finalStr;
                                    // Worked example: with myAnswer "CA" and key "B", finalStr is
                                    // "CAB", and sorting gives "ABC". With myAnswer "AC" and key
                                    // "A", replace gives "C". Removing the last pick leaves an
                                    // empty array, so the sort is skipped and myAnswer becomes "".
                                    if (TextUtils.isEmpty(str)) {
                                        finalStr = key;
                                    } else {
                                        if (str.contains(key)) {
                                            finalStr = str.replace(key, "");
                                        } else {
                                            finalStr = str + key;
                                        }
                                    }
                                    char[] chars = finalStr.toCharArray();
                                    if (chars.length > 0) {
                                        Arrays.sort(chars);
                                        StringBuilder sb = new StringBuilder();
                                        for (int i = 0; i < chars.length; i++) {
                                            sb.append(chars[i]);
                                        }
                                        finalStr = sb.toString();
                                    }
                                    question.setMyAnswer(finalStr);
                                    // Multiple-choice taps only update myAnswer and redraw.
                                    // isFinish stays 0 until the confirm button in the analysis
                                    // row is pressed.
                                    adapter.notifyItemRangeChanged(1, items.size() - 1);
                                }
                            } else {
                                // For single-choice and judge questions the first tap finishes the
                                // question. Later taps fail the isFinish == 0 check and are
                                // ignored, so the answer cannot be changed.
                                if (question.getIsFinish() == 0) {
                                    long timestamp = System.currentTimeMillis();
                                    question.setIsFinish(1);
                                    question.setFinishTime(timestamp);
                                    question.setMyAnswer(key);
                                    // isError is 2 for a correct pick and 1 for a wrong one. The
                                    // same values are written by the multiple-choice confirm
                                    // handler.
                                    if (key.equals(question.getAnswer())) {
                                        question.setIsError(2);
                                    } else {
                                        question.setIsError(1);
                                    }
                                    adapter.notifyItemRangeChanged(1, items.size() - 1);
                                    // Only the boolean payload differs by exam type. It is TRUE
                                    // for examType 3 and FALSE for every other type that reached
                                    // this point.
                                    if (examType == 3) {
                                        //题位编号
                                        EventBus.getDefault().post(new EventMessage(EventType.FINISH_ONE_EXAM, Integer.valueOf(position), question, Boolean.TRUE));
                                    } else {
                                        //题位编号
                                        EventBus.getDefault().post(new EventMessage(EventType.FINISH_ONE_EXAM, Integer.valueOf(position), question, Boolean.FALSE));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
        // Only indexes 0 to 5 are mapped. A value outside that range sets no size on the option
        // text.
        switch (fontSize){
            case 0:
                htvValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                break;
            case 1:
                htvValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                break;
            case 2:
                htvValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                break;
            case 3:
                htvValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                break;
            case 4:
                htvValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21);
                break;
            case 5:
                htvValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
                break;
        }
    }

    /**
     * Binds the analysis row. It controls the answer bar and answer block visibility, formats the
     * correct answer and the user's answer, renders the easy and detailed explanations and the
     * skill text with their VIP masks, wires the finish, next and confirm buttons, and applies
     * colors and sizes.
     */
    private void bindAnalysisItem(BaseViewHolder helper, ListMultipleBean item) {
        final String token = AccountUtils.getToken(getActivity());

        final LinearLayout llAnswer = helper.getView(R.id.ll_answer);
        final TextView tvMultFinish = helper.getView(R.id.tv_mult_finish);
        final TextView tvMultNext = helper.getView(R.id.tv_mult_next);
        final TextView tvMultConfirm = helper.getView(R.id.tv_mult_confirm);

        final LinearLayout llAnswerContent = helper.getView(R.id.ll_answer_content);
        final LinearLayout llAnalysisTag = helper.getView(R.id.ll_analysis_tag);

        final TextView tvAnswerLabel = helper.getView(R.id.tv_answer_label);
        final TextView tvMyAnswerLabel = helper.getView(R.id.tv_my_answer_label);
        final TextView tvAnswerBottomTip = helper.getView(R.id.tv_answer_bottom_tip);

        final TextView tvSkillTitle = helper.getView(R.id.tv_analysis_skill_title);
        final TextView tvSkillTitleSub = helper.getView(R.id.tv_analysis_skill_sub);
        final TextView tvExplainTitle = helper.getView(R.id.tv_explain_title);
        final TextView tvAnswer = helper.getView(R.id.tv_answer);
        final TextView tvMyAnswer = helper.getView(R.id.tv_my_answer);

        final LinearLayout llMulti = helper.getView(R.id.ll_multi);
        final TextView tvMyAnswerMulti = helper.getView(R.id.tv_my_answer_multi);
        final TextView tvOpenTitleLimitVideo = helper.getView(R.id.tv_open_title_video);

        final LinearLayout llEasyRoot = helper.getView(R.id.ll_easy_root);
        final HtmlTextView htvEasy = helper.getView(R.id.htv_easy);
        final RelativeLayout rlVipEasy = helper.getView(R.id.rl_vip_easy);
        final TextView tvReOpenEasy = helper.getView(R.id.tv_reopen_easy);

        final LinearLayout llComplexRoot = helper.getView(R.id.ll_complex_root);
        final HtmlTextView htvComplex = helper.getView(R.id.htv_complex);
        final LinearLayout llSkillRoot = helper.getView(R.id.ll_analysis_skill_root);
        final TextView tvSkill = helper.getView(R.id.tv_analysis_skill);
        final RelativeLayout rlVipSkill = helper.getView(R.id.rl_vip_skill);
        final TextView tvOpenSkillVideo = helper.getView(R.id.tv_open_skill_video);
        final TextView tvSkillBtn = helper.getView(R.id.tv_skill_video_btn);
        final RelativeLayout rlVipComplex = helper.getView(R.id.rl_vip_complex);

        // Same gating as the title's skill tip, driven by the same "jingjianjiexi_limit_num"
        // counter. Here the block itself is made visible rather than waiting for a button.
        if (!TextUtils.isEmpty(question.getSkillContent())) {
            llSkillRoot.setVisibility(View.VISIBLE);
            tvSkill.setText(ContentUtils.decode(question.getSkillContent(),token));
            if(!isVip(1)&&!isVip(2)){
                if(SpUtils.getInt("jingjianjiexi_limit_num"+level,1)<=0){
                    rlVipSkill.setVisibility(View.VISIBLE);
                    llSkillRoot.setVisibility(View.VISIBLE);
                    tvSkill.setSingleLine(true);
                }else{
                    llSkillRoot.setVisibility(View.VISIBLE);
                    rlVipSkill.setVisibility(View.GONE);
                    tvSkill.setSingleLine(false);
                }
            }else{
                rlVipSkill.setVisibility(View.GONE);
                tvSkill.setSingleLine(false);
            }
        } else {
            llSkillRoot.setVisibility(View.GONE);
        }

        rlVipSkill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(VipMemberActivity.class);
            }
        });

        rlVipComplex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(VipMemberActivity.class);
            }
        });
        // Both video buttons are hidden on every bind. The listeners below run only if something
        // else makes these views visible.
        tvOpenTitleLimitVideo.setVisibility(View.GONE);
        tvSkillBtn.setVisibility(View.GONE);
        // A non-VIP user who is logged in goes through checkLimitAndOpen. Type 2 routes to the
        // skill video there and type 1 to the title video. VIP users play directly, and users who
        // are not logged in are sent to the WeChat login screen.
        tvSkillBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    if(!isVip(1)&&!isVip(2)){
                        checkLimitAndOpen(2);
                    } else {
                        playSkillVideo(question.getSkillId());
                    }
                } else {
                    openActivity(LoginWechatActivity.class);
                }
            }
        });
        tvOpenTitleLimitVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    if(!isVip(1)&&!isVip(2)){
                        checkLimitAndOpen(1);
                    }else{
                        playTitleVideo(question.getTitleType());
                    }
                }else {
                    openActivity(LoginWechatActivity.class);
                }
            }
        });

        rlVipEasy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(VipMemberActivity.class);
            }
        });

        // The answer block is always shown in mode 2. In mode 1 it appears only after the question
        // is finished. The answer bar with the finish, next and confirm buttons is shown in mode 1
        // only for examType 3.
        if(practiceMode==2){
            llAnswer.setVisibility(View.GONE);
            llAnswerContent.setVisibility(View.VISIBLE);
        }else if(practiceMode==1){
            if(examType==3){
                llAnswer.setVisibility(View.VISIBLE);
                if(question.getIsFinish()==1){
                    llAnswerContent.setVisibility(View.VISIBLE);
                }else {
                    llAnswerContent.setVisibility(View.GONE);
                }
            }else {
                llAnswer.setVisibility(View.GONE);
                if(question.getIsFinish()==1){
                    llAnswerContent.setVisibility(View.VISIBLE);
                }else {
                    llAnswerContent.setVisibility(View.GONE);
                }
            }
        }
        // This check runs after the mode logic and overrides it. Every answerable exam type except
        // 3 has the bar hidden, examType 3 has it shown, and any other type keeps whatever the
        // mode branch set.
        if (examType != 1 && examType != 12 && examType != 13 && examType != 14 && examType != 2
                && examType != 15 && examType != 16 && examType != 44 && examType != 55 && examType != 6
                && examType != 7 && examType != 8 && examType != 9 && examType != 111) {
            if (examType == 3) {
                llAnswer.setVisibility(View.VISIBLE);
            }
        } else {
            llAnswer.setVisibility(View.GONE);
        }
        // The confirm button exists only for an unfinished multiple-choice question. Single-choice
        // and judge questions finish on the option tap itself.
        if (question.getType() == 2 && question.getIsFinish() == 0) {
            tvMultConfirm.setVisibility(View.VISIBLE);
        } else {
            tvMultConfirm.setVisibility(View.GONE);
        }
        // The answer is split into characters joined by "、", and the trailing separator is then
        // cut off. For example, "ABD" builds "A、B、D、" and is shown as "A、B、D".
        StringBuilder builder = new StringBuilder();
        char[] chars = question.getAnswer().toCharArray();
        for (int i = 0; i < chars.length; i++) {
            builder.append(chars[i]);
            builder.append("、");
        }
        String answers = builder.toString();
        tvAnswer.setText(answers.substring(0, answers.length() - 1));
        if(practiceMode==2){
            tvMyAnswerLabel.setVisibility(View.GONE);
            tvMyAnswer.setVisibility(View.GONE);
            llMulti.setVisibility(View.GONE);
        }else if(practiceMode==1) {
            // With no answer recorded, both "my answer" displays stay hidden. Otherwise multiple
            // choice uses the llMulti line and the other types use the single label.
            if (TextUtils.isEmpty(question.getMyAnswer())) {
                tvMyAnswerLabel.setVisibility(View.GONE);
                tvMyAnswer.setVisibility(View.GONE);
                llMulti.setVisibility(View.GONE);
            } else {
                if (question.getType() == 2) {
                    llMulti.setVisibility(View.VISIBLE);
                    tvMyAnswerLabel.setVisibility(View.GONE);
                    tvMyAnswer.setVisibility(View.GONE);
                    StringBuilder sbMy = new StringBuilder();
                    char[] myChars = question.getMyAnswer().toCharArray();
                    for (int i = 0; i < myChars.length; i++) {
                        sbMy.append(myChars[i]).append("、");
                    }
                    String myAnswer = sbMy.toString();

                    tvMyAnswerMulti.setText(myAnswer.substring(0, myAnswer.length() - 1));
                    // The user's answer is colored with theme_main only when it equals the stored
                    // answer exactly. For multiple choice this works because option taps keep
                    // myAnswer in sorted order.
                    if (question.getAnswer().equals(question.getMyAnswer())) {
                        tvMyAnswerMulti.setTextColor(ResourceUtils.getColor(R.color.theme_main));
                    } else {
                        tvMyAnswerMulti.setTextColor(ResourceUtils.getColor(R.color.answer_wrong));
                    }
                } else {
                    llMulti.setVisibility(View.GONE);
                    tvMyAnswerLabel.setVisibility(View.VISIBLE);
                    tvMyAnswer.setVisibility(View.VISIBLE);
                    tvMyAnswer.setText(question.getMyAnswer());
                    if (question.getAnswer().equals(question.getMyAnswer())) {
                        tvMyAnswer.setTextColor(ResourceUtils.getColor(R.color.theme_main));
                    } else {
                        tvMyAnswer.setTextColor(ResourceUtils.getColor(R.color.answer_wrong));
                    }
                }
            }
        }

        // The easy explanation uses the same "jingjianjiexi_limit_num" counter as the skill text.
        // When masked, it collapses to one line under the rlVipEasy overlay.
        if (!TextUtils.isEmpty(question.getExplainEasy())) {
            llEasyRoot.setVisibility(View.VISIBLE);
            HtmlImageGetter imageGetter = new HtmlImageGetter(htvEasy);
            imageGetter.setScale(true, 100);
            htvEasy.setHtml(ContentUtils.decode(question.getExplainEasy(),token), imageGetter);
            if(!isVip(1)&&!isVip(2)){
                if(SpUtils.getInt("jingjianjiexi_limit_num"+level,1)<=0){
                    rlVipEasy.setVisibility(View.VISIBLE);
                    llEasyRoot.setVisibility(View.VISIBLE);
                    htvEasy.setSingleLine(true);
                }else{
                    rlVipEasy.setVisibility(View.GONE);
                    htvEasy.setSingleLine(false);
                }
            }else{
                rlVipEasy.setVisibility(View.GONE);
                htvEasy.setSingleLine(false);
            }
        } else {
            llEasyRoot.setVisibility(View.GONE);
        }

        rlVipEasy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(VipMemberActivity.class);
            }
        });

        // The detailed explanation is gated by a separate per-level counter, "exercise_limit_num".
        // It can therefore be masked while the easy explanation is still open, or the other way
        // round.
        if (!TextUtils.isEmpty(question.getExplainDetail())) {
            llComplexRoot.setVisibility(View.VISIBLE);
            HtmlImageGetter imageGetter = new HtmlImageGetter(htvComplex);
            imageGetter.setScale(true, 100);
            htvComplex.setHtml(ContentUtils.decode(question.getExplainDetail(),token), imageGetter);
            if(!isVip(1)&&!isVip(2)){
                if(SpUtils.getInt("exercise_limit_num"+level,1)<=0){
                    rlVipComplex.setVisibility(View.VISIBLE);
                    htvComplex.setVisibility(View.VISIBLE);
                    htvComplex.setSingleLine(true);
                }else{
                    rlVipComplex.setVisibility(View.GONE);
                    htvComplex.setSingleLine(false);
                }
            }else{
                rlVipComplex.setVisibility(View.GONE);
                htvComplex.setSingleLine(false);
            }
        } else {
            llComplexRoot.setVisibility(View.GONE);
        }

        // Both buttons cast the host to SequentialExercisesActivity. The null check covers a
        // fragment that is no longer attached when the click arrives.
        tvMultFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    ((SequentialExercisesActivity) getActivity()).finishPractice();
                }
            }
        });

        tvMultNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    ((SequentialExercisesActivity) getActivity()).nextQuestion();
                }
            }
        });

        // Finishes a multiple-choice question from the user's current picks. It then redraws the
        // option and analysis rows so the right and wrong marks and the answer block appear, and
        // posts FINISH_ONE_EXAM.
        tvMultConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-empty selection is required, and so is a stored answer at least two
                // characters long. If either fails, only the "select answer" toast is shown and
                // the question stays unfinished.
                if (!TextUtils.isEmpty(question.getMyAnswer()) && question.getAnswer().length() >= 2) {
                    long timestamp = System.currentTimeMillis();
                    question.setIsFinish(1);
                    question.setFinishTime(timestamp);
                    // Partial picks count as wrong. Selecting "AB" against the answer "ABD" sets
                    // isError to 1.
                    if (question.getMyAnswer().equals(question.getAnswer())) {
                        question.setIsError(2);
                    } else {
                        question.setIsError(1);
                    }
                    adapter.notifyItemRangeChanged(1, items.size() - 1);
                    if (examType == 3) {
                        //题位编号
                        EventBus.getDefault().post(new EventMessage(EventType.FINISH_ONE_EXAM, Integer.valueOf(position), question, Boolean.TRUE));
                    } else {
                        //题位编号
                        EventBus.getDefault().post(new EventMessage(EventType.FINISH_ONE_EXAM, Integer.valueOf(position), question, Boolean.FALSE));
                    }
                } else {
                    ToastUtil.show(ResourceUtils.getString(R.string.select_answer_tips));
                }
            }
        });
        // Every themed view is recolored on each bind, in both branches, so a row recycled from
        // the other mode does not keep stale colors.
        if(nightMode){
            tvMultFinish.setBackgroundResource(R.drawable.bg_mult_finish_night);
            tvMultFinish.setTextColor(ResourceUtils.getColor(R.color.white));
            llAnalysisTag.setBackgroundResource(R.drawable.bg_analysis_tag_night);
            tvAnswerLabel.setTextColor(ResourceUtils.getColor(R.color.label_text_night));
            tvAnswer.setTextColor(ResourceUtils.getColor(R.color.answer_text_night));
            tvMyAnswerLabel.setTextColor(ResourceUtils.getColor(R.color.label_text_night));
            tvAnswerBottomTip.setTextColor(ResourceUtils.getColor(R.color.label_text_night));
            tvOpenTitleLimitVideo.setTextColor(ResourceUtils.getColor(R.color.theme_main));
            tvSkillTitle.setTextColor(ResourceUtils.getColor(R.color.text_main_night));
            tvSkillTitleSub.setTextColor(ResourceUtils.getColor(R.color.text_main_night));
            tvReOpenEasy.setBackgroundResource(R.drawable.bg_reopen_btn_night);
            tvReOpenEasy.setTextColor(ResourceUtils.getColor(R.color.reopen_btn_text));
            tvOpenSkillVideo.setBackgroundResource(R.drawable.bg_reopen_btn_night);
            tvOpenSkillVideo.setTextColor(ResourceUtils.getColor(R.color.reopen_btn_text));
            htvEasy.setTextColor(ResourceUtils.getColor(R.color.text_main_night));
            tvExplainTitle.setTextColor(ResourceUtils.getColor(R.color.text_main_night));
            rlVipEasy.setBackgroundResource(R.drawable.bg_vip_mask_night);
            rlVipSkill.setBackgroundResource(R.drawable.bg_vip_mask_night);
            rlVipComplex.setBackgroundResource(R.drawable.bg_vip_mask_night);
            htvComplex.setTextColor(ResourceUtils.getColor(R.color.text_main_night));
            tvSkill.setTextColor(ResourceUtils.getColor(R.color.text_main_night));
        }else{
            rlVipEasy.setBackgroundResource(R.drawable.bg_vip_mask_day);
            rlVipSkill.setBackgroundResource(R.drawable.bg_vip_mask_day);
            rlVipComplex.setBackgroundResource(R.drawable.bg_vip_mask_day);
            tvMultFinish.setBackgroundResource(R.drawable.bg_mult_finish_day);
            tvMultFinish.setTextColor(ResourceUtils.getColor(R.color.theme_main));
            llAnalysisTag.setBackgroundResource(R.drawable.bg_analysis_tag_day);
            tvAnswerLabel.setTextColor(ResourceUtils.getColor(R.color.text_main_day));
            tvAnswer.setTextColor(ResourceUtils.getColor(R.color.theme_main));
            tvMyAnswerLabel.setTextColor(ResourceUtils.getColor(R.color.text_main_day));
            tvAnswerBottomTip.setTextColor(ResourceUtils.getColor(R.color.text_main_day));
            tvOpenTitleLimitVideo.setTextColor(ResourceUtils.getColor(R.color.theme_main));
            tvSkillTitle.setTextColor(ResourceUtils.getColor(R.color.text_main_day));
            tvSkillTitleSub.setTextColor(ResourceUtils.getColor(R.color.text_main_day));
            tvReOpenEasy.setBackgroundResource(R.drawable.bg_reopen_btn_day);
            tvReOpenEasy.setTextColor(ResourceUtils.getColor(R.color.reopen_btn_text));
            tvOpenSkillVideo.setBackgroundResource(R.drawable.bg_reopen_btn_day);
            tvOpenSkillVideo.setTextColor(ResourceUtils.getColor(R.color.reopen_btn_text));
            htvEasy.setTextColor(ResourceUtils.getColor(R.color.explain_text_day));
            tvExplainTitle.setTextColor(ResourceUtils.getColor(R.color.text_main_day));
            htvComplex.setTextColor(ResourceUtils.getColor(R.color.explain_text_day));
            tvSkill.setTextColor(ResourceUtils.getColor(R.color.explain_text_day));
        }
        // The same index-to-dp table as the title row, applied to both explanations and the skill
        // text. Only indexes 0 to 5 are mapped.
        switch (fontSize){
            case 0:
                htvEasy.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                htvComplex.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                tvSkill.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                break;
            case 1:
                htvEasy.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                htvComplex.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                tvSkill.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                break;
            case 2:
                htvEasy.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                htvComplex.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                tvSkill.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                break;
            case 3:
                htvEasy.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                htvComplex.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                tvSkill.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                break;
            case 4:
                htvEasy.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21);
                htvComplex.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21);
                tvSkill.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21);
                break;
            case 5:
                htvEasy.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
                htvComplex.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
                tvSkill.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
                break;
        }
    }

    /**
     * Rebuilds the rows from the current question: one title, one option per entry of the parsed
     * selection list, and one analysis row. It then refreshes the whole adapter. The host must be
     * a SequentialExercisesActivity and question must be non-null.
     */
    private void loadItems() {
        practiceMode=((SequentialExercisesActivity)getActivity()).practiceMode;
        items.clear();
        // The grid has 6 spans, and the span lookup returns each item's own getSpanSize(). Every
        // row here is built with 6 as its second argument.
        ListMultipleBean titleBean = new ListMultipleBean(1, 6);
        items.add(titleBean);
        // The option list comes from the question's JSON "selection" string. An empty list yields
        // only the title and analysis rows.
        options = GsonUtils.fromJsonList(question.getSelection(), String.class);
        for (int i = 0; i < options.size(); i++) {
            ListMultipleBean optionBean = new ListMultipleBean(2, 6);
            optionBean.setIndex(i);
            optionBean.setObject(options.get(i));
            items.add(optionBean);
        }
        ListMultipleBean analysisBean = new ListMultipleBean(3, 6);
        items.add(analysisBean);
        adapter.notifyDataSetChanged();
    }

    /**
     * Asks the server whether a free video view is left. It reports the four locally counted view
     * numbers for this level. type 1 opens the title video and any other value opens the skill
     * video.
     */
    private void checkLimitAndOpen(final int type){
        Map<String, Object> map = new HashMap<>();
        map.put("level",level);
        map.put("simpleNum",SpUtils.getInt("jingjianjiexi_num"+level,0));
        map.put("questionNum",SpUtils.getInt("exercise_num"+level,0));
        map.put("lazyNum",SpUtils.getInt("LANREN_video_num"+level,0));
        map.put("specialNum",SpUtils.getInt("zhuanti_video_num"+level,0));
        // The request runs on the io scheduler, and the callbacks run on the main thread because
        // they touch views, dialogs and activities.
        ApiClient.getInstance().getApiService().getLimitFree(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseBean<LimitBean>>() {
                    @Override
                    public void onNext(BaseBean<LimitBean> baseBean) {
                        super.onNext(baseBean);
                        LimitBean limitBean = baseBean.getData();
                        if (limitBean != null) {
                            // The local counters are reset to 0 only after the server returns
                            // data, on the assumption that their counts have now been reported. On
                            // a network error they are kept, so the next call reports them again.
                            SpUtils.putInt(0,"jingjianjiexi_num"+level);
                            SpUtils.putInt(0,"exercise_num"+level);
                            SpUtils.putInt(0,"LANREN_video_num"+level);
                            SpUtils.putInt(0,"zhuanti_video_num"+level);
                            // When no special views remain, a dialog is shown whose confirm opens
                            // the VIP page. The dialog is kept in the field so onDestroyView can
                            // dismiss it.
                            if(limitBean.getSpecialTotal() <= 0){
                                dialog = new LoadingDialog(getActivity());
                                dialog.show();
                                dialog.setOnConfirmListener(new LoadingDialog.OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        openActivity(VipMemberActivity.class);
                                        dialog.dismiss();
                                    }
                                });
                            }else{
                                if(type==1){
                                    playTitleVideo(question.getTitleType());
                                }else{
                                    playSkillVideo(question.getSkillId());
                                }
                                // The view just granted is recorded locally as 1 under
                                // "zhuanti_video_num", so it is reported on the next limit check.
                                SpUtils.putInt(1,"zhuanti_video_num"+level);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtil.show(getString(R.string.network_error_tips));
                    }
                });
    }

    /**
     * Requests the video URL for a title type at the current level and province. On status 1 with
     * a non-empty URL, it opens PlayVideoActivity with "title", "url" and "isAsc" extras.
     */
    public void playTitleVideo(int titleType) {
        Map<String, Object> map = new HashMap<>();
        map.put("level", level);
        map.put("proviceId", provinceId);
        map.put("titleType", titleType);
        ApiClient.getInstance().getApiService()
                .getQuestionPointVideo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseBean<VideoUrlMode>>() {
                    @Override
                    public void onNext(BaseBean<VideoUrlMode> baseBean) {
                        super.onNext(baseBean);
                        // A status other than 1, or null data, ends silently. Only an empty URL or
                        // a request error shows the failure toast.
                        if (baseBean.getStatus() == 1) {
                            VideoUrlMode videoUrlMode = baseBean.getData();
                            if (videoUrlMode != null) {
                                if (TextUtils.isEmpty(videoUrlMode.getUrl())) {
                                    ToastUtil.show("获取链接失败");
                                } else {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("title", videoUrlMode.getContent());
                                    bundle.putString("url", videoUrlMode.getUrl());
                                    bundle.putInt("isAsc",videoUrlMode.getDirection());
                                    openActivityWithData(PlayVideoActivity.class, bundle);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtil.show("获取链接失败");
                    }
                });
    }

    /**
     * Requests the skill video by skillId. Its handling matches playTitleVideo, except that the
     * title and URL come from SkillVideoUrlMode's getTitle and getVideoUrl.
     */
    public void playSkillVideo(String skillId) {
        Map<String, Object> map = new HashMap<>();
        map.put("level", level);
        map.put("proviceId", provinceId);
        map.put("skillId", skillId);
        if(level==231){
            map.put("version",1);
        }
        ApiClient.getInstance().getApiService()
                .getQuestionSkillVideo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseBean<SkillVideoUrlMode>>() {
                    @Override
                    public void onNext(BaseBean<SkillVideoUrlMode> baseBean) {
                        super.onNext(baseBean);
                        if (baseBean.getStatus() == 1) {
                            SkillVideoUrlMode videoUrlMode = baseBean.getData();
                            if (videoUrlMode != null) {
                                if (TextUtils.isEmpty(videoUrlMode.getVideoUrl())) {
                                    ToastUtil.show("获取链接失败");
                                } else {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("title", videoUrlMode.getTitle());
                                    bundle.putString("url", videoUrlMode.getVideoUrl());
                                    bundle.putInt("isAsc",videoUrlMode.getDirection());
                                    openActivityWithData(PlayVideoActivity.class, bundle);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtil.show("获取链接失败");
                    }
                });
    }

    /**
     * Re-reads the night-mode preference, recolors the fragment's background views, and rebinds
     * every row so the binders use the new flag.
     */
    @Override
    public void applyNightMode() {
        super.applyNightMode();
        nightMode = SpUtils.getBoolean("excercise_is_night_mode", false);
        if (nightMode) {
            flExercisesChirld.setBackgroundResource(R.mipmap.bg_exercises_night);
            rootView.setBackgroundColor(ResourceUtils.getColor(R.color.exercise_night_bg));
        } else {
            flExercisesChirld.setBackgroundResource(R.mipmap.bg_exercises_day);
            rootView.setBackgroundColor(ResourceUtils.getColor(R.color.white));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Re-reads the font index and rebinds all rows. No view sizes are set here directly, because
     * each binder applies them.
     */
    @Override
    public void refreshFontSize() {
        super.refreshFontSize();
        fontSize = SpUtils.getInt("excercise_font_size", 3);
        adapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the rows every time the page becomes visible. This picks up answer changes made to
     * the question and the host's current practice mode.
     */
    @Override
    public void loadOnVisible() {
        super.loadOnVisible();
        //刷新数据
        loadItems();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_exercises_chirld;
    }

    @Override
    protected void initData() {

    }

    /**
     * Argument parsing and preference reads must come before the adapter is created. The adapter
     * must exist before applyNightMode and loadItems, which both notify it.
     */
    @Override
    protected void initViews() {
        Bundle bundle = getArguments();
        // Without arguments, position stays 0, examType stays at its default of 0 rather than 1,
        // and question stays null.
        if (bundle != null) {
            //设置加载当前题目的位置
            position = bundle.getInt("pos", 0);
            examType = bundle.getInt("typeExam", 1);
            question = GsonUtils.fromJson(bundle.getString("data"), QuestionBean.class);
        }
        // Province and level default to -1 when unset. Level is also appended to every counter
        // key, so -1 gives its own set of keys.
        provinceId = SpUtils.getInt("join_exam_provice", -1);
        level = SpUtils.getInt("join_exam_level", -1);
        nightMode = SpUtils.getBoolean("excercise_is_night_mode", false);
        fontSize = SpUtils.getInt("excercise_font_size", 3);
        adapter = new ExercisesAdapter(items);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 6);
        listExercisesChirld.setLayoutManager(manager);
        // The lookup reads items directly by adapter position, so items must stay in step with
        // what the adapter was last told.
        adapter.setGridSpanSizeLookup(new GridSpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int viewType, int position) {
                return items.get(position).getSpanSize();
            }
        });
        listExercisesChirld.setAdapter(adapter);
        applyNightMode();
        loadItems();
    }

    /**
     * An unfinished question has its pending picks cleared so partial multiple-choice selections
     * are not left on the shared QuestionBean. An open limit dialog is dismissed before the view
     * goes away.
     */
    @Override
    public void onDestroyView() {
        if (question != null && question.getIsFinish() == 0) {
            if (adapter != null) {
                question.setMyAnswer("");
                adapter.notifyDataSetChanged();
            }
        }
        if(dialog!=null) {
            dialog.dismiss();
            dialog=null;
        }
        super.onDestroyView();
    }

    /**
     * Re-reads practice mode, night mode and font size together and recolors the background views.
     * It then rebinds all rows but does not rebuild items, so the set of option rows is unchanged.
     */
    @Override
    public void refreshSettings() {
        super.refreshSettings();
        practiceMode=((SequentialExercisesActivity)getActivity()).practiceMode;
        nightMode = SpUtils.getBoolean("excercise_is_night_mode", false);
        fontSize = SpUtils.getInt("excercise_font_size", 3);
        if (nightMode) {
            flExercisesChirld.setBackgroundResource(R.mipmap.bg_exercises_night);
            rootView.setBackgroundColor(ResourceUtils.getColor(R.color.exercise_night_bg));
        } else {
            flExercisesChirld.setBackgroundResource(R.mipmap.bg_exercises_day);
            rootView.setBackgroundColor(ResourceUtils.getColor(R.color.white));
        }
        adapter.notifyDataSetChanged();
    }
}
