/*
 * Shows a permission list in a RecyclerView: the row count is the length of the names array, and
 * row i shows the name and description at index i of two parallel arrays. Rows are inflated from
 * item_permission with the adapter's context and bound through ButterKnife in the holder.
 */
package com.pd.dbmeter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pd.dbmeter.R;

public class PermissionAdapter extends RecyclerView.Adapter<PermissionAdapter.MyViewHolder>{

    /**
     * Parallel arrays: each description sits at the same index as its name; four entries by
     * default.
     */
    private String[] permissionNameArray = {"麦克风：","相机：","GPS定位：","访问系统相册："};
    private String[] permissionDesArray = {"用于接收环境音用于测试分贝","用于拍摄环境照片并分享","用于标记测试环境的大概地理位置","用于存储历史分贝记录"};

    /**
     * Replaces the array only; the adapter calls no notify method, so the caller refreshes the
     * list. Descriptions must be at least as long as names.
     */
    public void setPermissionNameArray(String[] permissionNameArray) {
        this.permissionNameArray = permissionNameArray;
    }

    public void setPermissionDesArray(String[] permissionDesArray) {
        this.permissionDesArray = permissionDesArray;
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvDes)
        TextView tvDes;
        private MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    private Context context;

    public PermissionAdapter(Context context) {
        this.context = context;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToParent is false because the RecyclerView adds the row itself.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_permission, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.tvName.setText(permissionNameArray[position]);
        // With fewer descriptions than names, e.g. 4 names and 3 descriptions, position 3 throws
        // ArrayIndexOutOfBoundsException.
        holder.tvDes.setText(permissionDesArray[position]);
    }

    @Override
    public int getItemCount() {
        return permissionNameArray.length;
    }
}
