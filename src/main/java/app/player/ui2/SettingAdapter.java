/*
 * Renders the entries of one settings MenuGroup as rows and marks the entry or entries that match
 * the current setting. bind first maps the group title to a category index 0–9 through a hash
 * switch. For that category, it compares the row position or label against MySettings,
 * CategoryList.lineIndex or PlayerOverlay.names, and decides whether to prefix a marker and use
 * the highlight color. The static PlayerOverlay.mode and settingIndex then decide whether the row
 * gets the focus background. Clicks report the row position through an optional IndexListener.
 */
package app.player.ui2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.channel.CategoryList;

import setting.MySettings;

public class SettingAdapter extends RecyclerView.Adapter
{
    /**
     * Its title chooses the branch used while binding, and its items list supplies one row per
     * entry.
     */
    public MenuGroup model;
    public Context context;
    /**
     * Null until assigned, and clicks are ignored while it is null.
     */
    public IndexListener listener;
    @Override
    public int getItemCount()
    {
        return this.model.items.size();
    }

    public SettingAdapter(Context context, MenuGroup model)
    {
        this.context = context;
        this.model = model;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflated with the parent but not attached, so SettingHolder can read and change the
        // row's layout params.
        return new SettingHolder(LayoutInflater.from(this.context).inflate(decodeInt(0x2d595278), parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        SettingHolder here = (SettingHolder) holder;
        String item = this.model.items.get(position);
        // The plain label is always set first, because holders are recycled and a marker prefix
        // from an earlier bind would otherwise stay.
        here.title.setText(item);
        String title = this.model.title;
        int index;
        // the hash picks the candidate group, equals confirms it
        switch(title.hashCode())
        {
            case 1002714896:
                index = title.equals(decodeString("\u5B49\uA981\u9B5B\u9D16").intern()) ? 0 : -1;
                break;
            case 932176382:
                index = title.equals(decodeString("\u50CD\uB30C\u6086\uB074").intern()) ? 1 : -1;
                break;
            case 1081946996:
                index = title.equals(decodeString("\uAC15\u5C6F\u6EEB\uA0F0").intern()) ? 2 : -1;
                break;
            case 1105199167:
                index = title.equals(decodeString("\uA873\u4198\u6830\u916F").intern()) ? 3 : -1;
                break;
            case 1200063975:
                index = title.equals(decodeString("\uBD67\uB43D\u70F3\u8BF9").intern()) ? 4 : -1;
                break;
            case 660855327:
                index = title.equals(decodeString("\u77E1\uAC06\u939C\u97C3").intern()) ? 5 : -1;
                break;
            case 928183580:
                index = title.equals(decodeString("\u52F7\u6A93\u9B5B\u9D16").intern()) ? 6 : -1;
                break;
            case 810714924:
                index = title.equals(decodeString("\u43C8\u5D54\u80EC\u8091").intern()) ? 7 : -1;
                break;
            case 67316076:
                index = title.equals(decodeString("").intern()) ? 8 : -1;
                break;
            case 635630334:
                index = title.equals(decodeString("\u75B9\u7D13\u80EC\u8091").intern()) ? 9 : -1;
                break;
            default:
                index = -1;
                break;
        }

        // s is the highlight color for the current choice and d the default color. Both go through
        // getColor, so they must be color resource ids.
        int s = decodeInt(0x2d575239);
        int d = decodeInt(0x2d575219);
        // Every numbered branch except 4, 7 and 9 sets a text color for both outcomes, so a
        // recycled row never keeps the previous row's color.
        switch(index)
        {
            case 0:
                // Single-choice groups compare the row position with a stored index. For example,
                // if lineIndex is 2, only the third row gets the prefix and color s.
                if(position == CategoryList.lineIndex)
                {
                    // The chosen row gets a marker prefix before its label, on top of the
                    // highlight color.
                    here.title.setText("" + decodeString("\u07EC\u244E").intern().intern() +  item +  decodeString("") + "");
                    here.title.setTextColor(this.context.getColor(s));
                } else here.title.setTextColor(this.context.getColor(d));
                break;
            case 1:
                if(position == MySettings.get().getScreenScale())
                {
                    here.title.setText("" + decodeString("\u07EC\u244E").intern().intern() +  item +  decodeString("") + "");
                    here.title.setTextColor(this.context.getColor(s));
                } else here.title.setTextColor(this.context.getColor(d));
                break;
            case 2:
                if(position == MySettings.get().getMediaCodec())
                {
                    here.title.setText("" + decodeString("\u07EC\u244E").intern().intern() +  item + "" + decodeString("").intern()+ "");
                    here.title.setTextColor(this.context.getColor(s));
                } else here.title.setTextColor(this.context.getColor(d));
                break;
            case 3:
                if(position == MySettings.get().getTimeOut())
                {
                    here.title.setText("" + decodeString("\u07EC\u244E").intern().intern() +  item + "" + decodeString("").intern() + "");
                    here.title.setTextColor(this.context.getColor(s));
                } else here.title.setTextColor(this.context.getColor(d));
                break;
            case 4:
                // Category rows are styled by hidden state instead of by selection: hidden entries
                // are gray and struck through, and visible entries are white.
                if(MySettings.get().isCategoryHide(item))
                {
                    here.title.setTextColor(Color.GRAY);
                    // setFlags replaces the whole flag set rather than adding to it, which also
                    // clears anti-aliasing.
                    here.title.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                } else
                {
                    here.title.setTextColor(Color.WHITE);
                    here.title.getPaint().setFlags(here.title.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG));//取消删除线
                }
                // Anti-aliasing is set again after setFlags cleared it in either branch, so the
                // text still renders smoothed.
                here.title.getPaint().setAntiAlias(true);
                break;
            case 5:
                if(position == MySettings.get().getChannelListStyle())
                {
                    here.title.setText("" + decodeString("\u07EC\u244E").intern().intern() +  item + "" + decodeString("").intern() + "");
                    here.title.setTextColor(this.context.getColor(s));
                } else here.title.setTextColor(this.context.getColor(d));
                break;
            case 6:
                // Matches by substring, so any row whose label contains the saved value is marked,
                // and several rows can be marked at once.
                if(item.contains(MySettings.get().getProvince()))
                {
                    here.title.setText("" + decodeString("\u07EC\u244E").intern().intern() +  item +  decodeString("") + "");
                    here.title.setTextColor(this.context.getColor(s));
                } else here.title.setTextColor(this.context.getColor(d));
                break;
            case 7:
                // Toggle groups mark each row by its own boolean setting, chosen by comparing the
                // row label with fixed labels. A label that matches none of them gets no color
                // change in this bind.
                if(item.equals(decodeString("\u43C8\u5D54\u6EA4\u6A0B").intern()) )
                {
                    if(MySettings.get().isShowTime())
                    {
                        here.title.setText("" + decodeString("\u07EC\u244E").intern().intern() +  item + "" + decodeString("").intern()+ "");
                        here.title.setTextColor(this.context.getColor(s));
                    } else here.title.setTextColor(this.context.getColor(d));
                } else if(item.equals(decodeString("\u43C8\u5D54\u7403\u6FE0").intern())){
                    if(MySettings.get().isShowNetSpeed())
                    {
                        here.title.setText("" + decodeString("\u07EC\u244E").intern().intern() +  item + "" + decodeString("").intern()+ "");
                        here.title.setTextColor(this.context.getColor(s));
                    } else here.title.setTextColor(this.context.getColor(d));
                } else if(item.equals(decodeString("\u4752\u5352\u6173\uA0F0").intern())){
                    if(MySettings.get().isEyeProtectMode())
                    {
                        here.title.setText("" + decodeString("\u07EC\u244E").intern().intern() +  item + "" + decodeString("").intern()+ "");
                        here.title.setTextColor(this.context.getColor(s));
                    } else here.title.setTextColor(this.context.getColor(d));
                } else if(item.equals(decodeString("\uA774\u5280\u93D6\uABB5").intern())){
                    if(MySettings.get().isEpg())
                    {
                        here.title.setText("" + decodeString("\u07EC\u244E").intern().intern() +  item + "" + decodeString("").intern()+ "");
                        here.title.setTextColor(this.context.getColor(s));
                    } else here.title.setTextColor(this.context.getColor(d));
                } else if(item.equals(decodeString("\uB366\uA1A1\u93C3\u6FAC\u7601").intern())){
                    if(MySettings.get().isChannelNumHide())
                    {
                        here.title.setText("" + decodeString("\u07EC\u244E").intern().intern() +  item + "" + decodeString("").intern()+ "");
                        here.title.setTextColor(this.context.getColor(s));
                    } else here.title.setTextColor(this.context.getColor(d));
                } else if(item.equals(decodeString("\u5E76\u496F\u5945\u7797").intern())){
                    if(MySettings.get().isShiJiListStyle())
                    {
                        here.title.setText("" + decodeString("\u07EC\u244E").intern().intern() +  item + "" + decodeString("").intern()+ "");
                        here.title.setTextColor(this.context.getColor(s));
                    } else here.title.setTextColor(this.context.getColor(d));
                } else if(item.equals(decodeString("\u43C8\u5D54\u89D0\u8911\u76A3").intern())){
                    if(MySettings.get().isShowEpgList())
                    {
                        here.title.setText("" + decodeString("\u07EC\u244E").intern().intern() +  item + "" + decodeString("").intern()+ "");
                        here.title.setTextColor(this.context.getColor(s));
                    } else here.title.setTextColor(this.context.getColor(d));
                }
                break;
            case 8:
                // indexOf returns -1 when the selected name is not in the list, and since no row
                // has position -1, no row is marked.
                if(PlayerOverlay.names.indexOf(MySettings.get().getSelectedName()) == position)
                {
                    here.title.setText("" + decodeString("\u07EC\u244E").intern().intern() +  item + "" + decodeString("").intern()+ "");
                    here.title.setTextColor(this.context.getColor(s));
                } else here.title.setTextColor(this.context.getColor(d));
                break;
            case 9:
                // Works like the toggle group above: each known label maps to one boolean getter,
                // and the row is highlighted only when that setting is on.
                if(item.equals(decodeString("\u7A1D\uB471\u9B52\uAE05").intern()))
                {
                    if(MySettings.get().isQuickExitStyle())
                    {
                        here.title.setText("" + decodeString("\u07EC\u244E").intern().intern() +  item + "" + decodeString("").intern()+ "");
                        here.title.setTextColor(this.context.getColor(s));
                    } else here.title.setTextColor(this.context.getColor(d));
                } else if(item.equals(decodeString("\u25A6\u245C\u0B02\uAD5F\uB5E9").intern())){
                    if(MySettings.get().isUseP2P())
                    {
                        here.title.setText("" + decodeString("\u07EC\u244E").intern().intern() +  item + "" + decodeString("").intern()+ "");
                        here.title.setTextColor(this.context.getColor(s));
                    } else here.title.setTextColor(this.context.getColor(d));
                } else if(item.equals(decodeString("\u5AA7\uBC1B\u8AB8\uA465\u6BBF").intern())){
                    if(MySettings.get().isUseWebDiy())
                    {
                        here.title.setText("" + decodeString("\u07EC\u244E").intern().intern() +  item + "" + decodeString("").intern()+ "");
                        here.title.setTextColor(this.context.getColor(s));
                    } else here.title.setTextColor(this.context.getColor(d));
                } else if(item.equals(decodeString("\uAE46\u7BA8\u6FFF\u9AC1\uAA2D\u7AC8").intern())){
                    if(MySettings.get().isRememberPlay())
                    {
                        here.title.setText("" + decodeString("\u07EC\u244E").intern().intern() +  item + "" + decodeString("").intern()+ "");
                        here.title.setTextColor(this.context.getColor(s));
                    } else here.title.setTextColor(this.context.getColor(d));
                } else if(item.equals(decodeString("\uAE46\u7BA8\u75ED\u7210").intern())){
                    if(MySettings.get().isRememberURLIndex())
                    {
                        here.title.setText("" + decodeString("\u07EC\u244E").intern().intern() +  item + "" + decodeString("").intern()+ "");
                        here.title.setTextColor(this.context.getColor(s));
                    } else here.title.setTextColor(this.context.getColor(d));
                } else if(item.equals(decodeString("\uA81E\u7668\u7729\u9C9D\u7606").intern())){
                    if(MySettings.get().isSwitchChannelInAll())
                    {
                        here.title.setText("" + decodeString("\u07EC\u244E").intern().intern() +  item + "" + decodeString("").intern()+ "");
                        here.title.setTextColor(this.context.getColor(s));
                    } else here.title.setTextColor(this.context.getColor(d));
                } else if(item.equals(decodeString("\u763B\u707F\u6830\uAC0F").intern())){
                    if(MySettings.get().isReverseSwitchStyle())
                    {
                        here.title.setText("" + decodeString("\u07EC\u244E").intern().intern() +  item + "" + decodeString("").intern()+ "");
                        here.title.setTextColor(this.context.getColor(s));
                    } else here.title.setTextColor(this.context.getColor(d));
                }else if(item.equals(decodeString("\u7AF6\u4354\u8AB8\uABD0").intern())){
                    if(MySettings.get().isStartAtPowerOn())
                    {
                        here.title.setText("" + decodeString("\u07EC\u244E").intern().intern() +  item + "" + decodeString("").intern()+ "");
                        here.title.setTextColor(this.context.getColor(s));
                    } else here.title.setTextColor(this.context.getColor(d));
                } else if(item.equals(decodeString("\u7328\u5365\u8489\uA159\u4297").intern())){
                    if(MySettings.get().isShowSeekBack())
                    {
                        here.title.setText("" + decodeString("\u07EC\u244E").intern().intern() +  item + "" + decodeString("").intern()+ "");
                        here.title.setTextColor(this.context.getColor(s));
                    } else here.title.setTextColor(this.context.getColor(d));
                }
                break;


        }

        // In mode 0, the row at settingIndex gets the focus drawable and its text is forced back
        // to color d. This overrides any s color chosen above while keeping the marker prefix.
        if(PlayerOverlay.mode == 0)
        {
            if(PlayerOverlay.settingIndex == position)
            {
                here.itemView.setBackground(this.context.getDrawable(decodeInt(0x2d555231)));
                here.title.setTextColor(this.context.getColor(d));
            } else
            {
                // Backgrounds are reset on every path, so recycled rows do not keep a focus
                // drawable.
                here.itemView.setBackground(new ColorDrawable(Color.TRANSPARENT));
            }
        } else
        {
            here.itemView.setBackground(new ColorDrawable(Color.TRANSPARENT));
        }



        // The position is captured at bind time, so the listener gets the index as it was when the
        // row was last bound.
        here.itemView.setOnClickListener(v->{
            if(this.listener != null)
            {
                this.listener.onIndexChanged(position);
            }
        });
    }

    /**
     * Only the low byte of the key affects the result, because each XORed byte is masked with 0xff
     * when the int is rebuilt. The four bytes come back in their original order.
     */
    private static int decodeInt(int encodedInt) {
        int abc = 0xc3e80b52;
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

    // every fourth character is inverted instead of masked with a key
    private static String decodeString(String input)
    {
        // The four keys are used in turn by character index, so character i uses keys[i % 4].
        int[] keys = {0x232f25f6, 0x1706246e, 0xc3e80b52, 0xffffffff};
        StringBuilder decodedString = new StringBuilder();
        char[] chars = input.toCharArray();

        for (int i = 0; i < chars.length; i++)
        {
            int key = keys[i % keys.length];
            // The cast to char keeps only the low 16 bits of the XOR, so only the low half of each
            // key matters. An empty input returns an empty string.
            char decodedChar = (char) (chars[i] ^ key);
            decodedString.append(decodedChar);
        }
        return decodedString.toString();

    }

    public static class SettingHolder extends RecyclerView.ViewHolder
    {
        public TextView title;

        public SettingHolder(View itemView)
        {
            super(itemView);
            // Uses the holder's own decodeInt and key, not the outer class's, and the result is
            // passed to findViewById as a view id.
            this.title = itemView.findViewById(decodeInt(0x77000947));
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so baseTextSize is applied as pixels.
            this.title.setTextSize(0, ScreenMetrics.baseTextSize);
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            // Changing the height requires the params created during inflation with a parent; a
            // view inflated without one could have null params here.
            lp.height = ScreenMetrics.tallHeight;
            itemView.setLayoutParams(lp);
        }

        private static int decodeInt(int encodedInt) {
            int abc = 0xc17a6f08;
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
}
