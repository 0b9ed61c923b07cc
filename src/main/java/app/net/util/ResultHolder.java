/*
 * List that also carries one write-once value. Both accessors lock on the holder itself, so the
 * first non-null value stored wins; storing null changes nothing.
 */
package app.net.util;

import java.util.ArrayList;

public class ResultHolder<T> extends ArrayList<T> {

    public Object value;

    public <V>V getValue(){
        synchronized (this){
            return (V)value;
        }
    }

    // 只在尚未设置时保存
    public <V>void setValue(V _value){
        synchronized (this){
            if(value==null){
               value = _value;
            }
        }
    }



}
