/*
 * Wraps a libVLC MediaPlayer in a FrameLayout that draws into a child SurfaceView. Calls must run
 * in order: initFramLayout creates the surface, one of the prepare overloads builds the player and
 * wires the surface and events, and only then do play and stop work; otherwise they throw
 * InitializationException. Player events pass through MyPlayerListener, which holds the view
 * weakly and forwards them to the OnPlayEventListener. At the end of the media, endType chooses
 * between reporting completion, replaying the same path, or releasing. releasePlayer tears
 * everything down and nulls the fields, so initFramLayout and prepare must run again before any
 * reuse.
 */
package com.dorvefen.lxyplayer.web.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.solratro.zzqlog.log.LogZzq;

import java.lang.ref.WeakReference;

import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

public class MyVLCVideoView extends FrameLayout {
	
	private int videoWith;
	private int videoHeight;
	LibVLC libvlc;
	OnPlayEventListener listener;
	private int mVideoWidth;
	private int mVideoHeight;
	Media media;
	private String path;
	MediaPlayer mMediaPlayer;
	private MyPlayerListener mPlayerListener;
	private SurfaceHolder holders;
	private SurfaceView surfaceView;
	private Context context;
	/**
	 * Defaults to 0, which is END_TYPE_STOP.
	 */
	private int endType=0;
	public static final int END_TYPE_STOP=0;//播放完毕会停留在尾帧不刷新
	public static final int END_TYPE_TRURN=1;//播放完毕重新播放
	public static final int END_TYPE_RELESS=2;//播放完毕释放播放器
	private static final int VideoSizeChanged = -1;
	
	
	public MyVLCVideoView(Context context) {
		super(context);
		this.context=context;
	}
	
	public MyVLCVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
	}
	
	public MyVLCVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context=context;
	}
	
	public void initFramLayout(){
		surfaceView=new SurfaceView(getContext());
		LayoutParams params=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(surfaceView, params);
	}
	
	/**
	 * Keeps the raw MeasureSpec ints, which pack mode and size together, not pixel sizes.
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		videoHeight=heightMeasureSpec;
		videoWith=widthMeasureSpec;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	public void prepare(LibVLC libvlc,OnPlayEventListener listener){
		this.listener=listener;
		prepare(libvlc);
	}
	
	/**
	 * surfaceView must already exist, so initFramLayout has to run first.
	 */
	public void prepare(final LibVLC libvlc){
		this.libvlc=libvlc;
		holders=surfaceView.getHolder();
		holders.setKeepScreenOn(true);
		mMediaPlayer=new MediaPlayer(libvlc);
		mPlayerListener=new MyPlayerListener(this);
		mMediaPlayer.setEventListener(mPlayerListener);
		IVLCVout vlcVout=mMediaPlayer.getVLCVout();
		vlcVout.setVideoSurface(holders.getSurface(), surfaceView.getHolder());
		// Before layout the view reports 0 by 0; the layout callback below sets the window size
		// again with real values.
		vlcVout.setWindowSize(surfaceView.getWidth(), surfaceView.getHeight());
		// With the width and height overload this gives "1920:1080" for 1920 and 1080; the other
		// overloads leave both at 0 and pass "0:0".
		mMediaPlayer.setAspectRatio(mVideoWidth+ ":" + mVideoHeight);
		mMediaPlayer.setScale(0);
		// On each new video layout, the window size is read again from the view and the surface
		// buffer is fixed to mVideoWidth by mVideoHeight.
		vlcVout.attachViews(new IVLCVout.OnNewVideoLayoutListener() {
			
			@Override
			public void onNewVideoLayout(IVLCVout vlcVout, int width, int height, int visibleWidth,
					int visibleHeight, int sarNum, int sarDen) {
				LogZzq.d("ender","surfaceView.getWidth()"+surfaceView.getWidth());
				LogZzq.d("ender","surfaceView.getHeight()"+surfaceView.getHeight());
				vlcVout.setWindowSize(surfaceView.getWidth(), surfaceView.getHeight());
				LogZzq.d("ender","setFixedSize mVideoWidth:"+mVideoWidth+" mVideoHeight:"+mVideoHeight);
				holders.setFixedSize(mVideoWidth, mVideoHeight);
			}
		});
	
	}
	
	public void play(String uri){
		path=uri;
		if(mMediaPlayer==null){
			throw new InitializationException("Haven't do prepare function");
		}
		
		// Any earlier Media is released, looping until it reports released, before a new one
		// replaces it.
		while(media!=null&&!media.isReleased()){
			media.release();
		}
		media=new Media(libvlc, uri);
		mMediaPlayer.setMedia(media);
		// This drops the view's own reference after the media has been handed to the player.
		// media is kept only for the release checks that follow.
		media.release();
		mMediaPlayer.play();
		// onStart fires as soon as playback is requested, before the player reports a Playing
		// event.
		if(listener!=null){
			listener.onStart(uri);
		}
	}
	
	public void stop(){
		if(mMediaPlayer==null){
			throw new InitializationException("Haven't do prepare function");
		}
		// Only a playing player is stopped here; a paused one is left as it is.
		if(mMediaPlayer!=null&&mMediaPlayer.isPlaying()){
			mMediaPlayer.stop();
		}
	}
	
	public void reless(){
		releasePlayer();
	}
	
	/**
	 * Stores the size that prepare uses for the aspect ratio and for setFixedSize.
	 */
	public void prepare(LibVLC libvlc,int width,int height){
		mVideoWidth=width;
		mVideoHeight=height;
		prepare(libvlc);
	}
	
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
	
	/**
	 * Detaching always frees the player; attaching again does not rebuild it.
	 */
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		releasePlayer();
	}
	
	private void releasePlayer(){
		LogZzq.d("ender","releasePlayer");
		if(libvlc==null||mMediaPlayer==null){
			return;
		}
		// The weak reference is cleared and the event listener removed first, so no further events
		// reach the view during teardown.
		mPlayerListener.reless();
		mMediaPlayer.setEventListener(null);
		mMediaPlayer.pause();
		mMediaPlayer.stop();
		surfaceView.clearAnimation();
		mMediaPlayer.getVLCVout().detachViews();
		
		while(media!=null&&!media.isReleased()){
			LogZzq.d("ender","getMedia isReleased");
			media.release();
		}
		
		while(!mMediaPlayer.isReleased()){
			LogZzq.d("ender","mMediaPlayer isReleased");
			mMediaPlayer.release();
		}
		
		// After this, play and stop throw InitializationException, and a second releasePlayer
		// returns at the null check.
		mMediaPlayer = null;
		libvlc=null;
		surfaceView=null;
		media=null;
		holders=null;
		mPlayerListener=null;
		context=null;
		removeAllViews();
	}
	
	
	private class MyPlayerListener implements MediaPlayer.EventListener {
		/**
		 * A weak reference keeps the player's listener from holding the view alive.
		 */
		private WeakReference<MyVLCVideoView> mOwner;

	      public MyPlayerListener(MyVLCVideoView owner) {
	          mOwner = new WeakReference<>(owner);
	      }
	      
	      public void reless(){
	    	  mOwner.clear();
	      }

	      @Override
	      public void onEvent(MediaPlayer.Event event) {
	          MyVLCVideoView player = mOwner.get();
	          switch(event.type) {
			case MediaPlayer.Event.TimeChanged:
				if(player.listener!=null){
					player.listener.onTimeChange(event.getTimeChanged());
				}
				break;
			case MediaPlayer.Event.Paused:
				if(player.listener!=null){
					player.listener.onPause();
				}
				break;
			case MediaPlayer.Event.EndReached:
				LogZzq.d("ender","MediaPlayerEndReached");
				switch(player.endType){
					case MyVLCVideoView.END_TYPE_STOP:
						if(player.listener!=null){
							player.listener.onComplate();
						}
						break;
					case MyVLCVideoView.END_TYPE_TRURN:
						// Replay goes through play with the stored path, so a new Media is built
						// and onStart fires again.
						player.play(player.path);
						break;
					case MyVLCVideoView.END_TYPE_RELESS:
						// The player is freed before onComplate runs, so the listener gets its
						// callback on a view that must be prepared again.
						player.releasePlayer();
						if(player.listener!=null){
							player.listener.onComplate();
						}
						break;
					default:
						break;
				}
				break;
			case MediaPlayer.Event.Playing:
				if(player.listener!=null){
					player.listener.onPlaying();
				}
				break;
			case MediaPlayer.Event.Stopped:
				if(player.listener!=null){
					player.listener.onStoped();
				}
				break;
			}
	      }
	 }
	
	IVLCVout.Callback callback = new IVLCVout.Callback() {
        @Override
        public void onSurfacesCreated(IVLCVout vlcVout) {
        }
        @Override
        public void onSurfacesDestroyed(IVLCVout vlcVout) {
        }
    };
	
    /**
     * Example: a 1000 by 600 landscape view and a 1920 by 1080 video give a ratio of 1.78. Since
     * 1000/600 = 1.67 is smaller, h becomes 1000/1.78 = 562, and the surface is laid out at 1000
     * by 562. The guard skips all of this when no video size was given, which leaves 0 by 0.
     */
    private void setSize(IVLCVout vlcVout,int width, int height) {
    	if(mVideoWidth*mVideoHeight<=1){
    		return;
    	}
        if(holders == null || surfaceView == null)
            return;

        // get view size
        int w = getWidth();
        int h = getHeight();

        // make the longer side follow the current orientation
        boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // In portrait, a view wider than tall has its sides swapped; in landscape, the reverse.
        if (w > h && isPortrait || w < h && !isPortrait) {
            int i = w;
            w = h;
            h = i;
        }

        float videoRatio = (float)mVideoWidth/mVideoHeight;
        float dw = w, dh = h;
        
        // fit the video aspect ratio inside the view
        if(dw/dh < videoRatio){
            h = (int) (dw / videoRatio);
        }else{
            w = (int) (dh * videoRatio);
        }
        
        // set display size
        LogZzq.d("ender","setFixedSize mVideoWidth:"+mVideoWidth+" mVideoHeight:"+mVideoHeight);
        holders.setFixedSize(mVideoWidth, mVideoHeight);
        LayoutParams lp = (LayoutParams) surfaceView.getLayoutParams();
        lp.width = w;
        lp.height = h;
        LogZzq.d("ender","setLayoutParams w:"+w+" h:"+h);
        surfaceView.setLayoutParams(lp);
        surfaceView.invalidate();
    }
	
	public void setEndType(int endType) {
		this.endType = endType;
	}
	
	/**
	 * true selects replay and false selects stop, which also replaces any END_TYPE_RELESS choice.
	 */
	public void setReap(boolean reap) {
		endType=reap?END_TYPE_TRURN:END_TYPE_STOP;
	}
	
	public boolean isReap(){
		return endType==END_TYPE_TRURN;
	}
	
	public interface OnComplateListener{
		public void onComplate();
	}
	
	public interface OnPlayEventListener extends OnComplateListener{
		public void onStart(String url);
		public void onPlaying();
		public void onPause();
		public void onTimeChange(long time);
		public void onStoped();
	}
	
	/**
	 * Unchecked, so callers of play and stop need not declare it.
	 */
	public static class InitializationException extends RuntimeException{

		public InitializationException(String detailMessage, Throwable throwable) {
			super(detailMessage, throwable);
		}

		public InitializationException(String detailMessage) {
			super(detailMessage);
		}
	}
}
