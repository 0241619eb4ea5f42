/*
 * Shows a list of AddressModels as address rows with the contact name, the phone, one joined
 * address line and a check icon chosen by defaultflag. A row is inflated only when the list offers
 * none to reuse. Its child views are then looked up once and kept in a ViewHolder stored as the
 * row's tag. Taps on the edit text and the check icon go to EditClickListener and
 * CheckClickListener with a list position. That position is read from the tapped view's tag, which
 * getView rewrites on every call, so a reused row reports the item it currently shows.
 */
package com.calrilin.shangcheng.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.bean.AddressModels;
import com.quanenix.lib.adapter.BaseListAdapter;

public class AddressAdapter extends BaseListAdapter<AddressModels> {

    /**
     * The click handlers read this field when the tap happens, so a listener set after rows exist
     * still receives taps; while it is null, edit taps do nothing.
     */
    private EditClickListener editListener;

    private CheckClickListener checkListener;

    public void setEditListener(EditClickListener editListener) {
        this.editListener = editListener;
    }

    public void setCheckListener(CheckClickListener checkListener) {
        this.checkListener = checkListener;
    }

    public AddressAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {

            convertView = inflater.inflate(R.layout.address_list_item, null);
            holder = new ViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.name_tv);
            holder.phoneText = (TextView) convertView.findViewById(R.id.phone_tv);
            holder.addressText = (TextView) convertView.findViewById(R.id.address_tv);
            holder.checkImage = (ImageView) convertView.findViewById(R.id.isCheck_image);
            holder.editButton = (TextView) convertView.findViewById(R.id.edit_address_btn);

            // The handler reads this tag rather than capturing position, so one listener instance
            // per row stays correct once the row is reused and retagged in the else branch.
            holder.editButton.setTag(position);
            holder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(editListener != null){
                        // The tag is the Integer written by getView; this local hides the outer
                        // position parameter.
                        int position = (Integer)view.getTag();
                        editListener.onEditClick(position);
                    }
                }
            });

            holder.checkImage.setTag(position);
            holder.checkImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(checkListener != null){
                        int position = (Integer) view.getTag();
                        checkListener.onCheckClick(position);
                    }
                }
            });

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // a recycled row must report its current position
            holder.editButton.setTag(position);
            holder.checkImage.setTag(position);
        }

        // items belongs to BaseListAdapter; position must be a valid index into it.
        AddressModels models = items.get(position);

        holder.nameText.setText(models.contactor);

        holder.phoneText.setText(models.phone);

        // The three parts are joined with no separator, so province "A", city "B" and address "C"
        // display as "ABC".
        holder.addressText.setText(models.provincedec + models.citydec + models.address);

        // Only defaultflag 1 shows the checked icon; 0 or any other value shows the default icon.
        // Both branches set the image, so a reused row never keeps the previous item's icon.
        if(models.defaultflag == 1){
            holder.checkImage.setImageResource(R.mipmap.addr_checked_ic);
        }else{
            holder.checkImage.setImageResource(R.mipmap.addr_default_ic);
        }

        return convertView;
    }

    /**
     * Caches the five child views of one row so reuse skips findViewById.
     */
    private class ViewHolder {

        private TextView nameText;
        private TextView phoneText;
        private TextView addressText;
        private ImageView checkImage;
        private TextView editButton;
    }

    /**
     * Receives the list position of the row whose edit text was tapped.
     */
    public interface EditClickListener{
        public void onEditClick(int position);
    }

    public interface CheckClickListener{
        public void onCheckClick(int position);
    }

}
