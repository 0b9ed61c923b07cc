package app.widget.seekbar;

import com.warkiz.widget.OnSeekChangeListener;

// 进度条监听：拖动由按键处理，这里不做事
public class SeekListener implements OnSeekChangeListener {
}
