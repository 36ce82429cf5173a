/*
 * Flattens the questions of a QuestionModel into one row list, a title row followed by its option
 * rows, and shows it in a RecyclerView of plain TextViews. Tapping an option calls choose, which
 * toggles the option in its question's list and redraws every row. Submit walks the questions in
 * model order and builds the JSON answer from those lists. Skip and a complete submit both dismiss
 * before calling back, and the dialog cannot be cancelled by back or an outside touch.
 */
package com.quaveza.gcenter.sdk.view.user_label;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.qukan.dialog.BaseDialog;
import com.quaveza.gcenter.sdk.R;
import com.quaveza.gcenter.sdk.common.GCCode;
import com.quaveza.gcenter.sdk.interfaces.ICallBack;
import com.quaveza.gcenter.sdk.view.GCRecyclerView;
import com.quaveza.gcenter.sdk.view.user_label.model.QuestionModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The user-label questions, each with its options: one to choose (multi 0) or several. Submit
 * answers 40961 with {@code [{"id":"q1","options":["2"]}]} once every question has a choice; skip
 * answers 40962.
 */
public class GCUserLabelDialog extends BaseDialog {

    /** A question's title row, then one row per option. */
    private final List<Object> rows = new ArrayList<>();

    /**
     * A LinkedHashMap keeps the questions in model order, which fixes the order of the items in
     * the submitted JSON.
     */
    private final Map<QuestionModel.Question, List<String>> chosen = new LinkedHashMap<>();

    /**
     * Lets an option row find its question, and so the list it toggles, without searching the
     * rows.
     */
    private final Map<QuestionModel.Option, QuestionModel.Question> questionOf = new HashMap<>();

    public GCUserLabelDialog(Context context, QuestionModel model, final ICallBack<String> callBack) {
        super(context, R.style.AlphaDialog);
        setContentView(R.layout.gc_dialog_user_label);
        setCancelable(false);
        ((TextView) findViewById(R.id.ul_text_title)).setText(model.title);
        // A null questions or options list throws a NullPointerException here, so the model must
        // carry both.
        for (QuestionModel.Question question : model.questions) {
            rows.add(question);
            chosen.put(question, new ArrayList<String>());
            for (QuestionModel.Option option : question.options) {
                rows.add(option);
                questionOf.put(option, question);
            }
        }
        GCRecyclerView list = findViewById(R.id.ul_list);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(new RowAdapter());
        findViewById(R.id.ul_text_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Skip reports failure with a null payload.
                callBack.onCallBack(GCCode.CODE_FAILURE, null);
            }
        });
        findViewById(R.id.ul_text_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Map<String, Object>> answer = new ArrayList<>();
                for (Map.Entry<QuestionModel.Question, List<String>> entry : chosen.entrySet()) {
                    // A single unanswered question makes submit do nothing: the dialog stays open
                    // and no callback fires.
                    if (entry.getValue().isEmpty()) {
                        return;
                    }
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("id", entry.getKey().id);
                    item.put("options", entry.getValue());
                    answer.add(item);
                }
                dismiss();
                // Options keep their tap order. Example: on a multi-choice question where "b" then
                // "a" were tapped, the item reads "options":["b","a"].
                callBack.onCallBack(GCCode.CODE_SUCCESS, JSONUtils.toJson(answer));
            }
        });
    }

    private void choose(QuestionModel.Option option) {
        QuestionModel.Question question = questionOf.get(option);
        List<String> ids = chosen.get(question);
        // Tapping a chosen option removes it. Otherwise the option is added, after clearing the
        // list when multi is 0, so such a question holds at most one id. Example: with multi 0 and
        // "1" chosen, tapping "2" gives ["2"], and tapping "2" again gives []. Any non-zero multi
        // allows several.
        if (!ids.remove(option.id)) {
            if (question.multi == 0) {
                ids.clear();
            }
            ids.add(option.id);
        }
        ((GCRecyclerView) findViewById(R.id.ul_list)).getAdapter().notifyDataSetChanged();
    }

    private class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Title and option rows share this one view type; the bind step decides the look.
            TextView view = new TextView(parent.getContext());
            int padding = ScreenUtil.dp2px(parent.getContext(), 8);
            view.setPadding(padding, padding, padding, padding);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TextView view = (TextView) holder.itemView;
            Context context = view.getContext();
            // Title rows reset colour, background and listener because RecyclerView reuses views,
            // and an option's highlight and click handler would otherwise carry over.
            if (rows.get(position) instanceof QuestionModel.Question) {
                view.setText(((QuestionModel.Question) rows.get(position)).title);
                view.setTextColor(ContextCompat.getColor(context, R.color.gc_dialog_title_color));
                view.setBackgroundColor(0);
                view.setOnClickListener(null);
                return;
            }
            final QuestionModel.Option option = (QuestionModel.Option) rows.get(position);
            // The selected state is read from the chosen list at each bind, so
            // notifyDataSetChanged in choose is enough to refresh the highlights.
            boolean on = chosen.get(questionOf.get(option)).contains(option.id);
            view.setText(option.text);
            view.setTextColor(ContextCompat.getColor(context, on ? R.color.gc_color_white : R.color.gc_dialog_desc_color));
            view.setBackgroundColor(on ? ContextCompat.getColor(context, R.color.gc_highlight_color) : 0xFFEEEEEE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choose(option);
                }
            });
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }
}
