/*
 * Binds Anniversary items into RecyclerView rows. Each row shows the day count, the formatted date
 * and a D-Day label whose form depends on the day type: D+n when it is negative, D-Day when it is
 * zero and D-n when it is positive. Here n is the absolute number of whole days in getToday. The
 * heart icon takes the theme colour, except that positive day types turn it grey.
 */
package vn.garrador.hailt.beenlove.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import vn.garrador.hailt.beenlove.R;
import vn.garrador.hailt.beenlove.managers.InterfaceSettingsManager;
import vn.garrador.hailt.beenlove.models.Anniversary;
import vn.garrador.hailt.beenlove.utils.Utils;

public class AnniversaryAdapter extends RecyclerView.Adapter<AnniversaryAdapter.AnniversaryHolder> {

    private Context context;
    private List<Anniversary> listAnni;

    public AnniversaryAdapter(Context context, List<Anniversary> listAnni) {
        this.context = context;
        this.listAnni = listAnni;
    }

    @NonNull
    @Override
    public AnniversaryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_anniversary, parent, false);
        return new AnniversaryHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AnniversaryHolder holder, int position) {
        Anniversary anni = listAnni.get(position);
        holder.tvDayCount.setText(anni.getDayCount());
        holder.imgAnni.setImageResource(R.drawable.three_heart);
        String date = Utils.formatDate(anni.getTime());
        holder.tvTime.setText(date);
        // milliseconds to whole days
        int days = (int) Math.abs(anni.getToday() / 86400000L);
        // A theme colour of 0 means none is set, and the layout's own icon colour is left
        // alone. Set on every bind, as a recycled row may still be grey from a coming date.
        int color = InterfaceSettingsManager.get.getThemeColor();
        if (color != 0) {
            holder.imgAnni.setColorFilter(color);
        } else {
            holder.imgAnni.clearColorFilter();
        }
        // The days value is already absolute, so the sign shown comes only from the prefix.
        // Example: a getToday of -172800000 ms gives days 2, and a negative type makes the label
        // D+2.
        if (anni.getDayType() < 0) {
            holder.tvToday.setText("D+" + days);
        } else if (anni.getDayType() == 0) {
            holder.tvToday.setText("D-Day");
        } else {
            holder.tvToday.setText("D-" + days);
            // Applied after the theme tint above, so it replaces that tint and the icon shows grey
            // whatever the theme colour is.
            holder.imgAnni.setColorFilter(Color.GRAY);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, giving zero rows instead of an exception.
        return listAnni == null ? 0 : listAnni.size();
    }

    /**
     * Looks up the four row views once per inflated row, so each bind only sets their contents.
     */
    class AnniversaryHolder extends RecyclerView.ViewHolder {
        private TextView tvDayCount;
        private ImageView imgAnni;
        private TextView tvTime;
        private TextView tvToday;

        AnniversaryHolder(@NonNull View itemView) {
            super(itemView);
            tvDayCount = itemView.findViewById(R.id.tvDayCount);
            imgAnni = itemView.findViewById(R.id.imgAnni);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvToday = itemView.findViewById(R.id.tvToday);
        }
    }
}
