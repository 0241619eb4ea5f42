/*
 * Builds the shopping cart list. setData groups items by shopid into shopGroups and flattens them
 * into cars, with each shop's header row (type 0) followed by its products. For products,
 * shopGroups and cars hold the same ShopCar objects, so a check flag or quantity changed through
 * one is seen through the other; headers exist only in cars. getView binds both row kinds, and the
 * check buttons, the +/- buttons and the quantity field change those shared objects and report the
 * whole list to CheckChangeListener. Each row's index field holds the position it was last bound
 * at.
 */
package com.calrilin.shangcheng.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.bean.ShopCar;
import com.calrilin.shangcheng.utils.ImageOptions;
import com.calrilin.shangcheng.widget.swipeMenu.BaseSwipeMenuAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanenix.lib.utils.CollectionUtils;
import com.quanenix.lib.utils.KeyboardUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ShopCarAdapter extends BaseSwipeMenuAdapter {
    private LayoutInflater inflater;
    /**
     * Flattened rows in display order. The list is public and also returned by getCars, so outside
     * code sees and changes this same list.
     */
    public List<ShopCar> cars = new ArrayList<>();
    private Context context;
    /**
     * Product rows keyed by shopid in first-seen order; refilled only by setData.
     */
    private Map<String, List<ShopCar>> shopGroups = new LinkedHashMap<>();
    /**
     * The quantity field edited last. The next bind of that same field gives it focus again with
     * the cursor at the end, then clears this field.
     */
    private EditText focusedEdit;
    private CheckChangeListener checkChangeListener;

    public void setOnCheckChangeListener(CheckChangeListener checkChangeListener) {
        this.checkChangeListener = checkChangeListener;
    }
    public ShopCarAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Rebuilds both collections from scratch; a null list leaves the cart empty and still notifies
     * the list. Example: items with shopids A, B, A give rows [header A, A1, A2, header B, B1].
     */
    public void setData(List<ShopCar> data) {
        cars.clear();
        shopGroups.clear();
        if (data == null) {
            notifyDataSetChanged();
            return;
        }
        // Group the cart items by shop, keeping the incoming order.
        for (ShopCar car : data) {
            if (!shopGroups.containsKey(car.shopid)) {
                List<ShopCar> value = new ArrayList<>();
                value.add(car);
                shopGroups.put(car.shopid, value);
            } else {
                shopGroups.get(car.shopid).add(car);
            }
        }

        // Each group is preceded by a header row (type 0) for its shop.
        List<ShopCar> temps = new ArrayList<>();
        for (Map.Entry<String, List<ShopCar>> entry : shopGroups.entrySet()) {
            ShopCar header = new ShopCar();
            header.shopid = entry.getKey();
            if (!CollectionUtils.isEmpty(entry.getValue())) {
                // The header takes its supplier text from the shop's first item. The group is
                // never empty here, since each list is created holding one item.
                header.entdec = entry.getValue().get(0).entdec;
            }
            header.type = 0;
            temps.add(header);
            temps.addAll(entry.getValue());
        }

        cars.addAll(temps);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cars == null ? 0 : cars.size();
    }

    public ShopCar getCar(int position) {
        // Returns null for a position at or past the end; a negative position is passed straight
        // to cars.get.
        return cars.size() <= position ? null : cars.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getCar(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Rows must carry type 0 or 1, the only values within the two view types that
        // getViewTypeCount declares.
        return cars.get(position).type;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean isSwipeEnabled(int position) {
        // Only product rows (type 1) can be swiped; headers cannot.
        return cars.get(position).type == 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ListView hands back a convertView of the same view type, so its tag holds the matching
        // holder.
        View view = convertView;
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                final ShopHeaderHolder headerHolder;
                if (convertView == null) {
                    view = inflater.inflate(R.layout.shop_car_header_item, null);
                    headerHolder = new ShopHeaderHolder();
                    headerHolder.supplierText = (TextView) view.findViewById(R.id.name_tv1);
                    headerHolder.supplierCheckButton = (ImageButton) view.findViewById(R.id.check_imageBtn1);
                    // Created once per inflated header view. It reads the currently bound header
                    // from the button's tag, so it stays correct after the view is recycled.
                    headerHolder.supplierCheckButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ShopCar car = (ShopCar) v.getTag();
                            car.isCheck = !car.isCheck;
                            headerHolder.supplierCheckButton.setSelected(car.isCheck);
                            // Only this shop's products are set to the header's new state;
                            // notifyDataSetChanged redraws their check buttons.
                            List<ShopCar> children = shopGroups.get(car.shopid);
                            if (!CollectionUtils.isEmpty(children)) {
                                for (ShopCar item : children) {
                                    item.isCheck = car.isCheck;
                                }
                                notifyDataSetChanged();
                            }
                            // The header reports index -1 to the listener; the next bind writes
                            // its real position back into index.
                            car.index = -1;
                            if (checkChangeListener != null) {
                                checkChangeListener.onCheckChanged(car.index, cars);
                            }
                        }
                    });
                    view.setTag(headerHolder);
                } else {
                    headerHolder = (ShopHeaderHolder) view.getTag();
                }

                ShopCar header = cars.get(position);
                headerHolder.supplierText.setText(String.format(context.getResources().getString(R.string.format_supplier), 
                        TextUtils.isEmpty(header.entdec) ? "" : header.entdec));
                headerHolder.supplierCheckButton.setSelected(header.isCheck);
                header.index = position;
                // The tag is replaced on each bind, so the shared listener always toggles the
                // header now shown.
                headerHolder.supplierCheckButton.setTag(header);
                break;
            case 1:
                final ShopCarItemHolder holder;
                if (convertView == null) {
                    view = inflater.inflate(R.layout.shop_car_item, null);
                    holder = new ShopCarItemHolder();
                    holder.checkImage = (ImageView) view.findViewById(R.id.check_imageBtn);
                    holder.contentImage = (ImageView) view.findViewById(R.id.content_image);
                    holder.reduceImage = (ImageView) view.findViewById(R.id.reduce_image);
                    holder.nameText = (TextView) view.findViewById(R.id.name_tv);
                    holder.numEdit = (EditText) view.findViewById(R.id.num_et);
                    holder.addImage = (ImageView) view.findViewById(R.id.add_image);
                    holder.priceText = (TextView) view.findViewById(R.id.price_tv);
                    // One watcher per inflated product view. It finds its row from the integer tag
                    // that bind places on numEdit rather than from a captured item.
                    TextWatcher textWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // A tag of -1 marks text set while binding, which is ignored.
                            int rowIndex = (int) holder.numEdit.getTag();
                            if (rowIndex < 0) return;

                            // The tag stays -1 while the quantity is worked out and is restored
                            // before the model and listener are updated.
                            holder.numEdit.setTag(-1);
                            String num = holder.numEdit.getText().toString();
                            final ShopCar car = getCar(rowIndex);
                            // Empty text counts as 1, and digits beyond an int as the most. "0"
                            // becomes 1 and "12345" becomes 9999, while the field keeps the typed
                            // text until the row is rebound.
                            int quantity;
                            try {
                                quantity = TextUtils.isEmpty(num) ? 1 : Integer.valueOf(num);
                            } catch (NumberFormatException e) {
                                quantity = 9999;
                            }

                            if (quantity < 1) {
                                quantity = 1;
                            } else if (quantity > 9999) {
                                quantity = 9999;
                            }

                            holder.numEdit.setTag(rowIndex);
                            // Example: num 3 and typed "5" give differenceNum 2 and num 5; typing
                            // "1" instead gives differenceNum -2.
                            car.differenceNum = quantity - car.num;
                            car.num = quantity;
                            // car.index was set to this row's position at bind, so this writes the
                            // same object back in place.
                            cars.set(car.index, car);
                            if (checkChangeListener != null) {
                                checkChangeListener.onCheckChanged(car.index, cars);
                            }
                            // Remembered so that if the listener causes a rebind, the same field
                            // regains focus during that bind.
                            focusedEdit = holder.numEdit;
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    };
                    holder.numEdit.addTextChangedListener(textWatcher);
                    // Shared by the check, minus and plus buttons; each button's tag holds the
                    // ShopCar bound to it.
                    View.OnClickListener listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ShopCar car = (ShopCar) v.getTag();
                            switch (v.getId()) {
                                case R.id.reduce_image:
                                    if (car.num > 1) {
                                        // Setting the text runs the watcher above, which clamps
                                        // the value, updates the ShopCar and calls the listener,
                                        // so the buttons change nothing directly.
                                        holder.numEdit.setText(String.valueOf(car.num - 1));
                                    }
                                    break;
                                case R.id.add_image:
                                    if (car.num + 1 < 9999) {
                                        holder.numEdit.setText(String.valueOf(car.num + 1));
                                    }
                                    break;
                                case R.id.check_imageBtn:
                                    car.isCheck = !car.isCheck;
                                    holder.checkImage.setSelected(car.isCheck);
                                    List<ShopCar> children = shopGroups.get(car.shopid);
                                    if (!CollectionUtils.isEmpty(children)) {
                                        // The shop header follows the item unless a checked item leaves the group mixed.
                                        boolean isChange = true;
                                        // Example: a shop has items X, Y and Z, with X and Y
                                        // checked. Checking Z makes all three equal, so the header
                                        // becomes checked. If only X were checked, checking Z
                                        // leaves the header unchecked. Unchecking any item always
                                        // unchecks the header.
                                        if (car.isCheck) {
                                            for (int i = 1; i < children.size(); i++) {
                                                if (children.get(0).isCheck != children.get(i).isCheck) {
                                                    isChange = false;
                                                    break;
                                                }
                                            }
                                        }

                                        if (isChange) {
                                            for (int i = 0; i < cars.size(); i++) {
                                                // Header rows are found by scanning cars, since
                                                // shopGroups holds no headers.
                                                if (cars.get(i).shopid.equals(car.shopid) && cars.get(i).type == 0) {
                                                    cars.get(i).isCheck = car.isCheck;
                                                }
                                            }
                                            notifyDataSetChanged();
                                        }
                                    }
                                    cars.set(car.index, car);
                                    if (checkChangeListener != null) {
                                        // A product check reports -1, not the row index, unlike a
                                        // quantity change.
                                        checkChangeListener.onCheckChanged(-1, cars);
                                    }
                                    break;
                            }
                        }
                    };
                    holder.checkImage.setOnClickListener(listener);
                    holder.reduceImage.setOnClickListener(listener);
                    holder.addImage.setOnClickListener(listener);
                    view.setTag(holder);
                } else {
                    holder = (ShopCarItemHolder) view.getTag();
                }

                ShopCar item = cars.get(position);
                // Order matters here: setText must run while the tag is -1, and the position tag
                // set after it is what later edits use to find the row.
                holder.numEdit.setTag(-1);
                holder.numEdit.setText(String.valueOf(item.num));
                holder.numEdit.setTag(position);
                if (focusedEdit == holder.numEdit) {
                    KeyboardUtils.setCursorToEnd(focusedEdit);
                    focusedEdit.requestFocus();
                    focusedEdit = null;
                }

                holder.checkImage.setSelected(item.isCheck);
                ImageLoader.getInstance().displayImage(item.pimage, holder.contentImage, ImageOptions.bannerOptions());
                holder.nameText.setText(String.valueOf(item.pname));
                holder.priceText.setText(String.format(context.getString(R.string.format_float_money), Float.valueOf(item.price)));
                // index is rewritten on every bind, so after setData or scrolling it follows the
                // row's current position.
                item.index = position;
                holder.addImage.setTag(item);
                holder.reduceImage.setTag(item);
                holder.checkImage.setTag(item);
                break;
        }
        return view;
    }

    // Checks every row if any is unchecked, otherwise unchecks all; returns the new state.
    public boolean toggleSelectAll() {
        // Headers are in cars, so they are counted and toggled along with products. An empty cart
        // returns false without notifying anyone.
        boolean isSelectAll = false;
        if (!CollectionUtils.isEmpty(cars)) {
            for (ShopCar car : cars) {
                if (!car.isCheck) {
                    isSelectAll = true;
                }
            }

            for (int i = 0; i < cars.size(); i++) {
                ShopCar car = cars.get(i);
                car.isCheck = isSelectAll;
                cars.set(i, car);
            }
            notifyDataSetChanged();
            if (checkChangeListener != null) {
                checkChangeListener.onCheckChanged(-1, cars);
            }
        }
        return isSelectAll;
    }

    /**
     * Unchecks headers and products alike; an empty cart changes nothing and fires no callback.
     */
    public void clearSelection() {
        if (!CollectionUtils.isEmpty(cars)) {
            for (int i = 0; i < cars.size(); i++) {
                ShopCar car = cars.get(i);
                car.isCheck = false;
                cars.set(i, car);
            }
            notifyDataSetChanged();
            if (checkChangeListener != null) {
                checkChangeListener.onCheckChanged(-1, cars);
            }
        }
    }

    public List<ShopCar> getCars() {
        return cars;
    }

    /**
     * Built from shopGroups, so headers are left out. Shops with no checked product are omitted,
     * and the rest keep their first-seen order. Example: A has A1 checked and A2 not, and B has
     * nothing checked, giving {A: [A1]}.
     */
    public Map<String, List<ShopCar>> getCheckedGroups() {
        Map<String, List<ShopCar>> checkedGroups = new LinkedHashMap<>();
        for (Map.Entry<String, List<ShopCar>> shopGroup : shopGroups.entrySet()) {
            List<ShopCar> value = new ArrayList<>();
            for (ShopCar car : shopGroup.getValue()) {
                if (car.isCheck) {
                    value.add(car);
                }
            }
            if (!CollectionUtils.isEmpty(value)) {
                checkedGroups.put(shopGroup.getKey(), value);
            }
        }
        return checkedGroups;
    }

    public interface CheckChangeListener {
        /**
         * index is the changed row's position for a quantity edit, and -1 for header, select-all,
         * clear and product-check changes; data is always the full cars list.
         */
        void onCheckChanged(int index, List<ShopCar> data);
    }

    private class ShopHeaderHolder {
        private TextView supplierText;
        private ImageButton supplierCheckButton;
    }

    private class ShopCarItemHolder {
        private ImageView checkImage;
        private ImageView contentImage;
        private TextView nameText;
        private ImageView reduceImage;
        private EditText numEdit;
        private ImageView addImage;
        private TextView priceText;
    }
}
