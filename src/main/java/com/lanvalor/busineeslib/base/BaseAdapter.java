package com.lanvalor.busineeslib.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.util2.CarNoUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    protected List<T> data;
    protected Context context;
    protected OnItemClickListener listener;

    public BaseAdapter(Context context) {
        data = new ArrayList<>();
        this.context = context;
    }

    /**
     * The given list is stored as is, so later changes to it are visible here.
     */
    public BaseAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * 添加数据
     *
     * @param
     */
    public void addData(List<T> data) {
        if (this.data == null) {
            this.data = new ArrayList<>();
        }
        // A null list only ensures a backing list exists, with no notify.
        if (data != null) {
            this.data.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * 清空数据
     */
    public void clearData() {
        if (this.data != null && this.data.size() > 0) {
            this.data.clear();
            notifyDataSetChanged();
        }
    }

    //返回数据
    public List<T> getData() {
        return data;
    }

    /**
     * 获取数据条数
     *
     * @return 数据条数
     */
    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * RecyclerView当前View布局
     *
     * @param viewType View 类型
     * @return 包装当前View布局类的类
     */

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return BaseViewHolder.create(context, parent, getItemLayoutId());
    }

    /**
     * View数据绑定
     *
     * @param holder   ViewHolder类
     * @param position 要显示的位置
     */

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        // Position and item are taken at bind time. The methods here that change data call
        // notifyDataSetChanged, except replaceData.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(data.get(position), position);
                }
            }
        });
        convert(holder, data.get(position));
    }

    /**
     * @param data 数据类
     */
    public abstract void convert(final BaseViewHolder holder, final T data);

    /**
     * 获取当前布局类
     *
     * @return 布局类id
     */
    public abstract int getItemLayoutId();

    /**
     * 删除某项
     *
     * @param position 要删除的位置
     */
    public void removeItemAt(int position) {

        // Position must be within range.
        if (!CarNoUtils.isEmpty(this.data)) {
            this.data.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * 删除某项
     *
     * @param data 要删除的项
     */
    public void removeItem(T data) {

        if (!CarNoUtils.isEmpty(this.data)) {
            // Removes the first element equal to data.
            this.data.remove(data);
            notifyDataSetChanged();
        }
    }

    /**
     * 设置点击监听
     *
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener listener) {

        this.listener = listener;
    }

    /**
     * 替换数据（不刷新界面）
     *
     * @param data 新的数据
     */
    public void replaceData(List<T> data) {
        // A null list swaps in a new empty list. Otherwise the current list is refilled in place,
        // so a list passed to the constructor changes too; that same list is kept as it is.
        if (data == null || this.data == null) {
            this.data = new ArrayList<>();
        }
        if (data != null && data != this.data) {
            this.data.clear();
            this.data.addAll(data);
        }
    }

    /**
     * @param data 刷新的数据
     */
    public void replaceDataAndNotify(List<T> data) {
        if (data == null || this.data == null) {
            this.data = new ArrayList<>();
        }
        if (data != null && data != this.data) {
            this.data.clear();
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * The adapter calls onItemClick with elements of its data list.
     */
    public interface OnItemClickListener<T> {
        /**
         * 单击事件
         *
         * @param data     展现的数据类
         * @param position view或显示的位置
         */
        void onItemClick(T data, int position);
    }
}
