package eg100.scandriver.selector;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 驱动列表ViewHolder
 */
class ViewHolder extends RecyclerView.ViewHolder {

    private ViewHolder(View itemView) {
        super(itemView);
    }

    static ViewHolder create(Context context, int layoutId, ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    void setText(int id, String text) {
        ((TextView) itemView.findViewById(id)).setText(text);
    }

    void setOnClickListener(int id, View.OnClickListener listener) {
        itemView.findViewById(id).setOnClickListener(listener);
    }
}
