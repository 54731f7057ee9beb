/*
 * Shows a header view followed by a grid of broadcast attachment rows, and downloads each
 * attachment into the app's file directory. It marks a file as present only when a local copy with
 * exactly the declared size exists. Downloads start either from a tap on a row's download icon or
 * as a chain after setDownloading(true). In the chain, binding the row at pendingPosition starts
 * its download. Finishing that download (or finding the file already complete) advances
 * pendingPosition and rebinds the next row, so the files download one after another in list order.
 * The downloading flag, pendingPosition and fileExistsMap are shared by binding, click handlers
 * and download callbacks.
 */
package com.ixbebex.ZHChat.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.model.BroadcastInfo;
import com.ixbebex.ZHChat.utils.DensityUtil2;
import com.ixbebex.ZHChat.utils.FileUtils;
import com.ixbebex.ZHChat.utils.MediaFileUtils;
import com.ixbebex.ZHChat.utils.MiscUtils;
import com.ixbebex.ZHChat.utils.StoragePaths;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class BroadcastFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<BroadcastInfo.FileListEntity> fileList;
    private final String saveDir = StoragePaths.fileDir;
    /**
     * Keeps the sequential download chain running; only setDownloading(true) sets it, while icon
     * taps and download errors clear it.
     */
    private boolean downloading = false;
    /**
     * Adapter position, counting the header, of the next row the chain should download.
     */
    private int pendingPosition = 0;
    /**
     * Keyed by file name, so two entries with the same name share one flag; a partial local file
     * maps to false and is treated as missing.
     */
    private final HashMap<String, Boolean> fileExistsMap = new HashMap<>();
    private OnFileActionListener listener;
    private View headerView;
    /**
     * Besides the finished icon, this choice sets how names are cut: any custom icon truncates in
     * the middle, the default one at the end.
     */
    private int finishIcon = R.mipmap.icon_broad_down_file_finish;

    private RecyclerView recyclerView;

    /**
     * Computes presence for every file up front so that binding never touches the disk.
     */
    public BroadcastFileAdapter(List<BroadcastInfo.FileListEntity> fileList, RecyclerView recyclerView) {
        for (BroadcastInfo.FileListEntity file : fileList) {
            File f = new File(saveDir + File.separator + file.getFileName());
            fileExistsMap.put(file.getFileName(),
                    f.exists() && f.length() == file.getFileSize());
        }
        this.fileList = fileList;
        this.recyclerView = recyclerView;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public int getHeaderCount() {
        return headerView == null ? 0 : 1;
    }

    /**
     * Position 0 is always type 3, which onCreateViewHolder maps to the header view; every other
     * row gets the default type.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 3;
        }
        return super.getItemViewType(position);
    }

    public boolean isDownloading() {
        return downloading;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 3) { // header的类型
            return new FileViewHolder(headerView);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_broadcast_detail, parent, false);
            return new FileViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderFile, int position) {
        if (isHeaderPosition(position)) {
            return;
        }
        // The header takes position 0, so adapter position 3 shows fileList index 2.
        BroadcastInfo.FileListEntity file = fileList.get(position-1);
        FileViewHolder holder = (FileViewHolder) holderFile;
        holder.fileNameView.setText(file.getFileName());
        int iconRes = FileUtils.getFileIconRes(file.getFileName());
        holder.iconView.setImageResource(iconRes);
        holder.sizeView.setText(MiscUtils.formatFileSize(file.getFileSize()));
        if (finishIcon != R.mipmap.icon_broad_down_file_finish) {
            holder.fileNameView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        } else {
            holder.fileNameView.setEllipsize(TextUtils.TruncateAt.END);
        }
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Looks the entry up when the click happens, using the position captured at
                    // bind time.
                    listener.onItemClick(position, fileList.get(position-1));
                }
            }
        });
        // The cast requires the RecyclerView to use a GridLayoutManager; odd positions 1, 3, 5 get
        // a wide left margin and even ones a wide right margin.
        GridLayoutManager.LayoutParams layoutParams=(GridLayoutManager.LayoutParams)holder.itemLayout.getLayoutParams();
        int marginDefault = DensityUtil2.dpToPx(16.0F);
        int marginFatState = DensityUtil2.dpToPx(2.0F);
        if (position % 2 == 1) { // left 16dp, right 2dp
            layoutParams.setMargins(marginDefault, 0, marginFatState, 0);
        } else { // left 2dp, right 16dp
            layoutParams.setMargins(marginFatState, 0, marginDefault, 0);
        }
        holder.itemLayout.setLayoutParams(layoutParams);
        // The containsKey check keeps an unknown name from unboxing a null Boolean.
        boolean isFileExist = fileExistsMap.containsKey(file.getFileName()) && fileExistsMap.get(file.getFileName());
        if (isFileExist) {
            holder.progressBar.setProgress(100);
            holder.progressBar.setVisibility(View.VISIBLE);
        } else {
            holder.progressBar.setProgress(0);
        }
        holder.downloadIcon.setImageResource(isFileExist ? finishIcon : R.mipmap.icon_broad_down_file); // 根据文件存在状态设置下载图标
        // isFileExist is fixed at bind time; a finished download rebinds the row so the captured
        // value is refreshed.
        holder.downloadIcon.setOnClickListener(v -> {
            downloading = false;
            if (isFileExist) {
                return;
            }
            if (listener != null) {
                listener.onDownloadClick(position, fileList.get(position-1));
            }
            downloadFile(file, position, holder.progressBar);
        });

        // Chain step. setDownloading(true) points pendingPosition at the first file row. Each
        // finished or already-complete file moves it up by one and rebinds that row, and the
        // rebind lands here. A tap on a download icon or a failed download clears the flag.
        if (downloading && pendingPosition == position) {
            // 继续下载
            downloadFile(file, position, holder.progressBar);
        }
    }
    private boolean isHeaderPosition(int position) {
        return position == 0; // headerView总是在position=0位置
    }

    @Override
    public int getItemCount() {
        // A null list still counts the header.
        return fileList != null ? fileList.size() + getHeaderCount() : getHeaderCount();
    }

    /**
     * Resets the chain to the first file row (position 1 with a header) but notifies nothing, so
     * the caller must trigger a rebind of that row.
     */
    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
        pendingPosition = getHeaderCount();
    }

    public void setFinishIcon(int finishIcon) {
        this.finishIcon = finishIcon;
    }

    public void setOnFileActionListener(OnFileActionListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps earlier map entries for names no longer listed and does not notify; the caller must
     * refresh the list.
     */
    public void setData(List<BroadcastInfo.FileListEntity> fileList) {
        for (BroadcastInfo.FileListEntity file : fileList) {
            File f = new File(saveDir + File.separator + file.getFileName());
            fileExistsMap.put(file.getFileName(),
                    f.exists() && f.length() == file.getFileSize());
        }
        this.fileList = fileList;
    }

    public interface OnFileActionListener {
        void onDownloadClick(int position, BroadcastInfo.FileListEntity file);
        void onItemClick(int position, BroadcastInfo.FileListEntity file);
    }

    /**
     * Synchronized so that the pendingPosition updates from binding and from the skip path do not
     * interleave.
     */
    private synchronized void downloadFile(BroadcastInfo.FileListEntity file,
                                           final int position, final ProgressBar progressBar) {
        File saveFile = new File(saveDir + File.separator + file.getFileName());
        // 文件存在且大小一致时跳过下载
        if (saveFile.exists() && saveFile.length() == file.getFileSize()) {
            // Example: position 3 is already complete, so pendingPosition becomes 4, and row 4 is
            // rebound only if 4 is below getItemCount().
            pendingPosition = position + 1;
            if (pendingPosition < getItemCount()) {
                // 检查 RecyclerView 是否正在进行布局（计算中）
                if (recyclerView != null && recyclerView.isComputingLayout()) {
                    // 使用 post 延迟执行，避免在布局流程中调用 notifyItemChanged
                    recyclerView.post(() -> notifyItemChanged(pendingPosition));
                } else {
                    notifyItemChanged(pendingPosition);
                }
            }
        } else {
            MediaFileUtils.download(file.getFilePath(), file.getFileName(),
                    new MediaFileUtils.DownloadListener() {
                        @Override
                        public void onComplete(String filePath) {
                            if (progressBar != null) {
                                // The map update and notifications run on the view's UI thread,
                                // not on the download callback's thread.
                                progressBar.post(() -> {
                                    fileExistsMap.put(file.getFileName(), true);
                                    pendingPosition = position + 1;
                                    // Rebinding this row shows the finished icon at 100% because
                                    // the map now holds true. Rebinding the next row continues the
                                    // chain if the flag is still set.
                                    notifyItemChanged(position);
                                    if (pendingPosition < getItemCount()) {
                                        notifyItemChanged(pendingPosition);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onError() {
                            // Stops the chain only; the row keeps its last progress value and is
                            // not rebound.
                            downloading = false;
                        }

                        @Override
                        public void onProgress(long total, long downloaded) {
                            if (progressBar != null) {
                                // Example: 512 of 2048 bytes sets the bar to 25.
                                progressBar.post(() -> progressBar.setProgress(
                                        (int) (downloaded * 100L / total)));
                            }
                        }

                        @Override
                        public void onStart() {

                        }
                    });
        }
    }

    /**
     * For the header view all fields stay null, which is why onBindViewHolder must return at
     * position 0 before touching them.
     */
    class FileViewHolder extends RecyclerView.ViewHolder {
        TextView fileNameView;
        LinearLayout itemLayout;
        ImageView iconView;
        TextView sizeView;
        ImageView downloadIcon;
        ProgressBar progressBar;

        public FileViewHolder(View itemView) {
            super(itemView);
            if (itemView == headerView) {
                return;
            }
            fileNameView = itemView.findViewById(R.id.item_broadcast_detail_filename);
            itemLayout = itemView.findViewById(R.id.item_broadcast_detail);
            iconView = itemView.findViewById(R.id.item_broadcast_detail_file_icon);
            sizeView = itemView.findViewById(R.id.item_broadcast_detail_filelength);
            downloadIcon = itemView.findViewById(R.id.board_download_iv);
            progressBar = itemView.findViewById(R.id.board_download_progress);
        }
    }
}
