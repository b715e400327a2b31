/*
 * ImgGridAct copies the helper's shared checked list when it opens. Each grid tap then goes
 * through toggle, which enforces the limit on the helper's live list and refreshes the button
 * text. Pressing the button with a non-empty list sets done, so finish keeps the checks; any other
 * finish restores the copy. The grid's pictures are read once in onCreate, and a tap redraws only
 * the tapped cell.
 */
package com.velnerel.wochu.ui.test;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnerel.wochu.R;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.utils.img.GlideUtil;

import org.simple.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:本机相册--某个文件夹中的图片。Opened by {@link ImgDirectoryAct} with the folder name
 * in "local_folder_name". Pictures are checked into {@link LocalImageHelper#getCheckedItems()}, at
 * most 3 together with the ones the caller already has. "完成" marks the result as ready, closes
 * the folder list ("closeIDA") and this screen; the result goes to whoever opened the folder list.
 * Back leaves without a result and drops the checks made here.
 */
public class ImgGridAct extends BaseActivity implements View.OnClickListener {
    /**
     * Read in onCreate; without this extra the grid stays empty and the title blank.
     */
    public static final String INTENT_LOCAL_FOLDER_NAME = "local_folder_name";
    /**
     * 最多可选图片数（含调用方已有的）
     */
    private static final int MAX_COUNT = 3;

    private LinearLayout ll_back;
    private TextView tv_title;
    private TextView tv_control;
    private RecyclerView rv_img_grid;

    private LocalImageHelper helper;
    /**
     * Starts empty so the adapter works without a folder; after onCreate it is the helper's own
     * list for that folder, not a copy, so helper.clear() empties it too.
     */
    private List<LocalImageHelper.LocalFile> files = new ArrayList<LocalImageHelper.LocalFile>();
    /**
     * Checks present when the screen opened, restored when it is left without "完成".
     */
    private List<LocalImageHelper.LocalFile> checkedAtStart;
    private boolean done = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_img_grid);
        helper = LocalImageHelper.getInstance();
        // A copy is needed because getCheckedItems returns the helper's live list, which toggle
        // changes in place.
        checkedAtStart = new ArrayList<LocalImageHelper.LocalFile>(helper.getCheckedItems());

        String folderName = getIntent().getStringExtra(INTENT_LOCAL_FOLDER_NAME);
        if (folderName != null) {
            // getFolder takes the helper's lock, so this waits for a read started by init or does
            // the read here.
            files = helper.getFolder(folderName);
        }

        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_control = (TextView) findViewById(R.id.tv_control);
        rv_img_grid = (RecyclerView) findViewById(R.id.rv_img_grid);

        ll_back.setOnClickListener(this);
        tv_control.setOnClickListener(this);
        tv_control.setVisibility(View.VISIBLE);
        tv_title.setText(folderName == null ? "" : folderName);
        refreshDoneText();

        // Four pictures per row.
        rv_img_grid.setLayoutManager(new GridLayoutManager(this, 4));
        rv_img_grid.setAdapter(new ImgGridAdapter());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_control:
                // Checks made before this screen opened are in the same list, so they alone are
                // enough to finish.
                if (helper.getCheckedItems().isEmpty()) {
                    ToastCheese("请选择图片");
                    return;
                }
                // done must be set before finish so that finish keeps the new checks instead of
                // restoring the copy.
                done = true;
                helper.setResultOk(true);
                // The folder list closes too, so the picker hands its result straight back.
                EventBus.getDefault().post(1, "closeIDA");
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        // Without 完成 the helper's list is put back to the copy from onCreate, undoing both
        // additions and removals made here; the null checks cover a finish before onCreate set the
        // fields.
        if (!done && helper != null && checkedAtStart != null) {
            helper.getCheckedItems().clear();
            helper.getCheckedItems().addAll(checkedAtStart);
        }
        super.finish();
    }

    /**
     * "完成(已选/可选)"，例如已有 1 张、本次选了 1 张时为 "完成(2/3)"
     */
    private void refreshDoneText() {
        // currentSize counts pictures the caller already holds, so with 2 held and none checked
        // the text is 完成(2/3).
        int selected = helper.getCurrentSize() + helper.getCheckedItems().size();
        tv_control.setText("完成(" + selected + "/" + MAX_COUNT + ")");
    }

    /**
     * Checks or unchecks one picture. Returns false when the limit is reached.
     */
    private boolean toggle(LocalImageHelper.LocalFile file) {
        List<LocalImageHelper.LocalFile> checked = helper.getCheckedItems();
        if (checked.contains(file)) {
            checked.remove(file);
        } else {
            // With 2 held and 0 checked, 2 < 3 so the pick is added; the next new pick gives 2 + 1
            // = 3 ≥ 3 and is refused with the list unchanged. Unchecking never meets this limit.
            if (helper.getCurrentSize() + checked.size() >= MAX_COUNT) {
                ToastCheese("最多选择" + MAX_COUNT + "张图片");
                return false;
            }
            checked.add(file);
        }
        refreshDoneText();
        return true;
    }

    class ImgGridAdapter extends RecyclerView.Adapter<ImgGridAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_img_grid, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            final LocalImageHelper.LocalFile file = files.get(position);
            GlideUtil.setImgFromNet(holder.iv_img.getContext(), file.getThumbnailUri(), holder.iv_img);
            // The mark is read from the shared list on each bind, so a recycled cell shows its
            // current file's state.
            holder.iv_check.setSelected(helper.getCheckedItems().contains(file));
            // Replaced on every bind so a recycled cell toggles the file it now shows; toggle
            // notifies no adapter, so only this cell's mark is redrawn.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (toggle(file)) {
                        holder.iv_check.setSelected(helper.getCheckedItems().contains(file));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return files.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView iv_img;
            ImageView iv_check;

            ViewHolder(View itemView) {
                super(itemView);
                iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
                iv_check = (ImageView) itemView.findViewById(R.id.iv_check);
            }
        }
    }
}
