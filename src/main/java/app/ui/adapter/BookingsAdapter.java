/*
 * Shows each Booking as a RecyclerView row with its host, start and end. onCreateViewHolder
 * inflates a row and wraps it in a BookingViewHolder, which looks up the three text views once.
 * onBindViewHolder then fills them from the booking at that position. The list is held by
 * reference, so changes the owner makes to it show after a notify call.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.Booking;

import java.util.ArrayList;
import java.util.List;

import sols.develiz.meetingroom.R;

public class BookingsAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<Booking> bookings;
    /**
     * The context is used only to get the inflater for new rows.
     */
    public BookingsAdapter(Context context, ArrayList<Booking> bookings) {
        this.context = context;
        this.bookings = bookings;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the list, so the row's root layout params from the XML are applied.
        View view = LayoutInflater.from(context).inflate(R.layout.bookings_adapter_row_items, parent, false);
        return new BookingViewHolder(view);
    }
    /**
     * The cast holds because onCreateViewHolder only creates BookingViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BookingViewHolder) holder).bindData(bookings.get(position));
    }
    @Override
    public int getItemCount () {
        return bookings.size();
    }

    public class BookingViewHolder extends RecyclerView.ViewHolder {
        public TextView beginView, endView, hostView;

        public BookingViewHolder(View itemView)
        {
            super(itemView);

            hostView = itemView.findViewById(R.id.tvHost);
            endView = itemView.findViewById(R.id.tvEnd);
            beginView = itemView.findViewById(R.id.tvBegin);

        }
        public void bindData (Booking booking) {
            hostView.setText(booking.host);
            endView.setText(booking.end);
            beginView.setText(booking.begin);
        }
    }
}
