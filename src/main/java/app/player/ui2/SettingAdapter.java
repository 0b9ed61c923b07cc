package app.player.ui2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import b.l.c.s;

import app.channel.CategoryList;

import setting.MySettings;

public class SettingAdapter extends s.e
{
    public MenuGroup model;
    public Context context;
    public IndexListener listener;
    @Override
    public int a()
    {
        return this.model.items.size();
    }

    public SettingAdapter(Context context, MenuGroup model)
    {
        this.context = context;
        this.model = model;
    }

    @Override
    public s.z a(ViewGroup parent, int viewType)
    {
        return new SettingHolder(LayoutInflater.from(this.context).inflate(decodeInt(0x2d595278), parent, false));
    }

    @Override
    public void a(s.z holder, int position)
    {
        SettingHolder here = (SettingHolder) holder;
        String item = this.model.items.get(position);
        here.title.setText(item);
        String title = this.model.title;
        int index;
        // the hash picks the candidate group, equals confirms it
        switch(title.hashCode())
        {
            case 1002714896:
                index = title.equals(decodeString("").intern()) ? 0 : -1;
                break;
            case 932176382:
                index = title.equals(decodeString("").intern()) ? 1 : -1;
                break;
            case 1081946996:
                index = title.equals(decodeString("").intern()) ? 2 : -1;
                break;
            case 1105199167:
                index = title.equals(decodeString("").intern()) ? 3 : -1;
                break;
            case 1200063975:
                index = title.equals(decodeString("").intern()) ? 4 : -1;
                break;
            case 660855327:
                index = title.equals(decodeString("").intern()) ? 5 : -1;
                break;
            case 928183580:
                index = title.equals(decodeString("").intern()) ? 6 : -1;
                break;
            case 810714924:
                index = title.equals(decodeString("").intern()) ? 7 : -1;
                break;
            case 67316076:
                index = title.equals(decodeString("").intern()) ? 8 : -1;
                break;
            case 635630334:
                index = title.equals(decodeString("").intern()) ? 9 : -1;
                break;
            default:
                index = -1;
                break;
        }

        int s = decodeInt(0x2d575239);
        int d = decodeInt(0x2d575219);
        switch(index)
        {
            case 0:
                if(position == CategoryList.counter)
                {
                    here.title.setText("" + decodeString("").intern().intern() +  item +  decodeString("") + "");
                    here.title.setTextColor(b.e.e.a.a(this.context, s));
                } else here.title.setTextColor(b.e.e.a.a(this.context, d));
                break;
            case 1:
                if(position == MySettings.get().getScreenScale())
                {
                    here.title.setText("" + decodeString("").intern().intern() +  item +  decodeString("") + "");
                    here.title.setTextColor(b.e.e.a.a(this.context, s));
                } else here.title.setTextColor(b.e.e.a.a(this.context, d));
                break;
            case 2:
                if(position == MySettings.get().getMediaCodec())
                {
                    here.title.setText("" + decodeString("").intern().intern() +  item + "" + decodeString("").intern()+ "");
                    here.title.setTextColor(b.e.e.a.a(this.context, s));
                } else here.title.setTextColor(b.e.e.a.a(this.context, d));
                break;
            case 3:
                if(position == MySettings.get().getTimeOut())
                {
                    here.title.setText("" + decodeString("").intern().intern() +  item + "" + decodeString("").intern() + "");
                    here.title.setTextColor(b.e.e.a.a(this.context, s));
                } else here.title.setTextColor(b.e.e.a.a(this.context, d));
                break;
            case 4:
                if(MySettings.get().isCategoryHide(item))
                {
                    here.title.setTextColor(Color.GRAY);
                    here.title.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                } else
                {
                    here.title.setTextColor(Color.WHITE);
                    here.title.getPaint().setFlags(here.title.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG));//取消删除线
                }
                here.title.getPaint().setAntiAlias(true);
                break;
            case 5:
                if(position == MySettings.get().getChannelListStyle())
                {
                    here.title.setText("" + decodeString("").intern().intern() +  item + "" + decodeString("").intern() + "");
                    here.title.setTextColor(b.e.e.a.a(this.context, s));
                } else here.title.setTextColor(b.e.e.a.a(this.context, d));
                break;
            case 6:
                if(item.contains(MySettings.get().getProvince()))
                {
                    here.title.setText("" + decodeString("").intern().intern() +  item +  decodeString("") + "");
                    here.title.setTextColor(b.e.e.a.a(this.context, s));
                } else here.title.setTextColor(b.e.e.a.a(this.context, d));
                break;
            case 7:
                if(item.equals(decodeString("").intern()) )
                {
                    if(MySettings.get().isShowTime())
                    {
                        here.title.setText("" + decodeString("").intern().intern() +  item + "" + decodeString("").intern()+ "");
                        here.title.setTextColor(b.e.e.a.a(this.context, s));
                    } else here.title.setTextColor(b.e.e.a.a(this.context, d));
                } else if(item.equals(decodeString("").intern())){
                    if(MySettings.get().isShowNetSpeed())
                    {
                        here.title.setText("" + decodeString("").intern().intern() +  item + "" + decodeString("").intern()+ "");
                        here.title.setTextColor(b.e.e.a.a(this.context, s));
                    } else here.title.setTextColor(b.e.e.a.a(this.context, d));
                } else if(item.equals(decodeString("").intern())){
                    if(MySettings.get().isEyeProtectMode())
                    {
                        here.title.setText("" + decodeString("").intern().intern() +  item + "" + decodeString("").intern()+ "");
                        here.title.setTextColor(b.e.e.a.a(this.context, s));
                    } else here.title.setTextColor(b.e.e.a.a(this.context, d));
                } else if(item.equals(decodeString("").intern())){
                    if(MySettings.get().isEpg())
                    {
                        here.title.setText("" + decodeString("").intern().intern() +  item + "" + decodeString("").intern()+ "");
                        here.title.setTextColor(b.e.e.a.a(this.context, s));
                    } else here.title.setTextColor(b.e.e.a.a(this.context, d));
                } else if(item.equals(decodeString("").intern())){
                    if(MySettings.get().isChannelNumHide())
                    {
                        here.title.setText("" + decodeString("").intern().intern() +  item + "" + decodeString("").intern()+ "");
                        here.title.setTextColor(b.e.e.a.a(this.context, s));
                    } else here.title.setTextColor(b.e.e.a.a(this.context, d));
                } else if(item.equals(decodeString("").intern())){
                    if(MySettings.get().isShiJiListStyle())
                    {
                        here.title.setText("" + decodeString("").intern().intern() +  item + "" + decodeString("").intern()+ "");
                        here.title.setTextColor(b.e.e.a.a(this.context, s));
                    } else here.title.setTextColor(b.e.e.a.a(this.context, d));
                } else if(item.equals(decodeString("").intern())){
                    if(MySettings.get().isShowEpgList())
                    {
                        here.title.setText("" + decodeString("").intern().intern() +  item + "" + decodeString("").intern()+ "");
                        here.title.setTextColor(b.e.e.a.a(this.context, s));
                    } else here.title.setTextColor(b.e.e.a.a(this.context, d));
                }
                break;
            case 8:
                if(PlayerOverlay.names.indexOf(MySettings.get().getSelectedName()) == position)
                {
                    here.title.setText("" + decodeString("").intern().intern() +  item + "" + decodeString("").intern()+ "");
                    here.title.setTextColor(b.e.e.a.a(this.context, s));
                } else here.title.setTextColor(b.e.e.a.a(this.context, d));
                break;
            case 9:
                if(item.equals(decodeString("").intern()))
                {
                    if(MySettings.get().isQuickExitStyle())
                    {
                        here.title.setText("" + decodeString("").intern().intern() +  item + "" + decodeString("").intern()+ "");
                        here.title.setTextColor(b.e.e.a.a(this.context, s));
                    } else here.title.setTextColor(b.e.e.a.a(this.context, d));
                } else if(item.equals(decodeString("").intern())){
                    if(MySettings.get().isUseP2P())
                    {
                        here.title.setText("" + decodeString("").intern().intern() +  item + "" + decodeString("").intern()+ "");
                        here.title.setTextColor(b.e.e.a.a(this.context, s));
                    } else here.title.setTextColor(b.e.e.a.a(this.context, d));
                } else if(item.equals(decodeString("").intern())){
                    if(MySettings.get().isUseWebDiy())
                    {
                        here.title.setText("" + decodeString("").intern().intern() +  item + "" + decodeString("").intern()+ "");
                        here.title.setTextColor(b.e.e.a.a(this.context, s));
                    } else here.title.setTextColor(b.e.e.a.a(this.context, d));
                } else if(item.equals(decodeString("").intern())){
                    if(MySettings.get().isRememberPlay())
                    {
                        here.title.setText("" + decodeString("").intern().intern() +  item + "" + decodeString("").intern()+ "");
                        here.title.setTextColor(b.e.e.a.a(this.context, s));
                    } else here.title.setTextColor(b.e.e.a.a(this.context, d));
                } else if(item.equals(decodeString("").intern())){
                    if(MySettings.get().isRememberURLIndex())
                    {
                        here.title.setText("" + decodeString("").intern().intern() +  item + "" + decodeString("").intern()+ "");
                        here.title.setTextColor(b.e.e.a.a(this.context, s));
                    } else here.title.setTextColor(b.e.e.a.a(this.context, d));
                } else if(item.equals(decodeString("").intern())){
                    if(MySettings.get().isSwitchChannelInAll())
                    {
                        here.title.setText("" + decodeString("").intern().intern() +  item + "" + decodeString("").intern()+ "");
                        here.title.setTextColor(b.e.e.a.a(this.context, s));
                    } else here.title.setTextColor(b.e.e.a.a(this.context, d));
                } else if(item.equals(decodeString("").intern())){
                    if(MySettings.get().isReverseSwitchStyle())
                    {
                        here.title.setText("" + decodeString("").intern().intern() +  item + "" + decodeString("").intern()+ "");
                        here.title.setTextColor(b.e.e.a.a(this.context, s));
                    } else here.title.setTextColor(b.e.e.a.a(this.context, d));
                }else if(item.equals(decodeString("").intern())){
                    if(MySettings.get().isStartAtPowerOn())
                    {
                        here.title.setText("" + decodeString("").intern().intern() +  item + "" + decodeString("").intern()+ "");
                        here.title.setTextColor(b.e.e.a.a(this.context, s));
                    } else here.title.setTextColor(b.e.e.a.a(this.context, d));
                } else if(item.equals(decodeString("").intern())){
                    if(MySettings.get().isShowSeekBack())
                    {
                        here.title.setText("" + decodeString("").intern().intern() +  item + "" + decodeString("").intern()+ "");
                        here.title.setTextColor(b.e.e.a.a(this.context, s));
                    } else here.title.setTextColor(b.e.e.a.a(this.context, d));
                }
                break;


        }

        if(PlayerOverlay.mode == 0)
        {
            if(PlayerOverlay.settingIndex == position)
            {
                here.a_3.setBackground(b.e.e.a.c(this.context, decodeInt(0x2d555231)));
                here.title.setTextColor(b.e.e.a.a(this.context, d));
            } else
            {
                here.a_3.setBackground(new ColorDrawable(Color.TRANSPARENT));
            }
        } else
        {
            here.a_3.setBackground(new ColorDrawable(Color.TRANSPARENT));
        }



        here.a_3.setOnClickListener(v->{
            if(this.listener != null)
            {
                this.listener.onIndexChanged(position);
            }
        });
    }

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
        int[] keys = {0x232f25f6, 0x1706246e, 0xc3e80b52, 0xffffffff};
        StringBuilder decodedString = new StringBuilder();
        char[] chars = input.toCharArray();

        for (int i = 0; i < chars.length; i++)
        {
            int key = keys[i % keys.length];
            char decodedChar = (char) (chars[i] ^ key);
            decodedString.append(decodedChar);
        }
        return decodedString.toString();

    }

    public static class SettingHolder extends s.z
    {
        public TextView title;

        public SettingHolder(View itemView)
        {
            super(itemView);
            this.title = itemView.findViewById(decodeInt(0x77000947));
            this.title.setTextSize(0, ScreenMetrics.baseTextSize);
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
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
