/*
 * Feeds a RecyclerView with one title row per menu group and styles each row from shared static
 * state in PlayerOverlay. In mode 1, the row at optionIndex gets a drawable background and all
 * rows share one text color. In other modes, backgrounds are cleared and only the text color marks
 * the row at optionIndex. Clicks report the row position through an optional IndexListener.
 */
package app.player.ui2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class OptionAdapter extends RecyclerView.Adapter
{
    /**
     * Every element is cast to MenuGroup when bound, so the list must hold only MenuGroup
     * instances.
     */
    public MenuList items;
    public Context context;
    /**
     * Not set by the constructor, so it stays null until assigned, and clicks do nothing until
     * then.
     */
    public IndexListener listener;

    public OptionAdapter(Context context, MenuList items)
    {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount()
    {
        return this.items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Passing the parent with attachToRoot false gives the row layout params, which
        // OptionHolder needs before it can set the row height.
        return new OptionHolder(LayoutInflater.from(this.context).inflate(decodeInt(0x57232803), parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        OptionHolder here = (OptionHolder) holder;
        MenuGroup member = (MenuGroup) this.items.get(position);
        here.title.setText(member.title);
        // Base text color, used for every row in mode 1 and for rows without the index in other
        // modes.
        int d = decodeInt(0x572d2863);
        if(PlayerOverlay.mode == 1)
        {
            here.title.setTextColor(this.context.getColor(d));
            if(PlayerOverlay.optionIndex == position)
            {
                // Rows are recycled, so the else branches reset the background each time;
                // otherwise a stale highlight would remain.
                here.itemView.setBackground(this.context.getDrawable(decodeInt(0x572f284b)));
            } else
            {
                here.itemView.setBackground(new ColorDrawable(Color.TRANSPARENT));
            }
        } else
        {
            here.itemView.setBackground(new ColorDrawable(Color.TRANSPARENT));
            int ab;
            if(PlayerOverlay.optionIndex == position)
            {
                ab = decodeInt(0x572d2843);
            } else
            {
                ab = d;
            }
            // Color resolution here relies on the decoded value being a color resource id.
            here.title.setTextColor(this.context.getColor(ab));
        }

        // The position is captured at bind time, so it reports the index as of the last bind.
        here.itemView.setOnClickListener(v->{
            if(this.listener != null)
            {
                this.listener.onIndexChanged(position);
            }
        });
    }

    public static class OptionHolder extends RecyclerView.ViewHolder
    {
        public TextView title;

        public OptionHolder(View itemView)
        {
            super(itemView);
            // This call resolves to the holder's own decodeInt, which has a different key from the
            // outer class's method.
            this.title = itemView.findViewById(decodeInt(0x087f7639));
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the size is taken as raw pixels.
            this.title.setTextSize(0, ScreenMetrics.baseTextSize);
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            lp.height = ScreenMetrics.tallHeight;
            itemView.setLayoutParams(lp);
        }

        private static int decodeInt(int encodedInt) {
            int abc = 0x7d3e7177;
            int i1 = (encodedInt >> 24) & 0xff;
            int i2 = (encodedInt >> 16) & 0xff;
            int i3 = (encodedInt >> 8) & 0xff;
            int i4 = encodedInt & 0xff;

            int[] encodedData = {i4, i3, i2, i1};

            // 解码每个字节
            for (int i = 0; i < encodedData.length; i++) {
                encodedData[i] = encodedData[i] ^ abc;
            }

            // 返回解码后的整数
            return ((encodedData[3] & 0xff) << 24) | ((encodedData[2] & 0xff) << 16) | ((encodedData[1] & 0xff) << 8) | (encodedData[0] & 0xff);
        }
    }
    /**
     * Each byte is XORed with the whole key, but the & 0xff masks on reassembly keep only the
     * key's low byte, and byte order is preserved. For example, with a low key byte of 0x0F,
     * 0x12345678 becomes 0x1D3B5977.
     */
    private static int decodeInt(int encodedInt) {
        int abc = 0xc53a3128;
        int i1 = (encodedInt >> 24) & 0xff;
        int i2 = (encodedInt >> 16) & 0xff;
        int i3 = (encodedInt >> 8) & 0xff;
        int i4 = encodedInt & 0xff;

        int[] encodedData = {i4, i3, i2, i1};

        // 解码每个字节
        for (int i = 0; i < encodedData.length; i++) {
            encodedData[i] = encodedData[i] ^ abc;
        }

        // 返回解码后的整数
        return ((encodedData[3] & 0xff) << 24) | ((encodedData[2] & 0xff) << 16) | ((encodedData[1] & 0xff) << 8) | (encodedData[0] & 0xff);
    }
}
