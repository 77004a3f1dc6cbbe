package com.welrivel.mobile.sledder;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.welrivel.mobile.R;

import org.joda.time.DateTime;

/**
 * The first snow of the season animation
 */
public class SledderAnimation
{
  private final static String SLEDDER_SHARED_PREF_FILENAME = "Sledder";
  private final static String SHARED_PREF_KEY_ALREADY_RAN = "AlreadyRan";
  
  private ImageView[] snowflakes;
  private Animation[] snowflakeAnims;
  private ImageView sledder;
  private ImageView hills;
  private Animation slideIn;
  private Animation slideUp;
  
  private Handler handlerSound;
  private Runnable runnableSound;
  private AccelerometerListener accelerometerListener;
  
  private Activity activity;

  public SledderAnimation(Activity activity)
  {
    this.activity = activity;
    // 16 matches the sixteen startSnowflakeAnim calls, positions 0 to 15; a higher position throws
    // ArrayIndexOutOfBoundsException.
    this.snowflakeAnims = new Animation[16];
    this.snowflakes = new ImageView[16];
    this.accelerometerListener = new AccelerometerListener(activity, this);
    
    //check if the animation has run, if not, set the flag and start it
    if(!alreadyRan())
    {
      // The flag is set before the season check, so a construction out of season still marks the
      // animation as run.
      setAlreadyRan();
      startAnimation(activity);
    }
  }
  
  /**
   * Check whether the sledder animation has run yet this season
   * @return boolean
   */
  private boolean alreadyRan()
  {
    //If this animation has already ran it will be flagged in a SharedPreferences object
    SharedPreferences sledderPrefs = activity.getSharedPreferences(SLEDDER_SHARED_PREF_FILENAME, Context.MODE_PRIVATE);
    return sledderPrefs.getBoolean(SHARED_PREF_KEY_ALREADY_RAN, false);
  }
  
  /**
   * Updates shared pref saying the animation has been ran
   */
  private void setAlreadyRan()
  {
    //set a flag indicating the animation has now already ran
    SharedPreferences sledderPrefs = activity.getSharedPreferences(SLEDDER_SHARED_PREF_FILENAME, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sledderPrefs.edit();
    editor.putBoolean(SHARED_PREF_KEY_ALREADY_RAN, true);
    // commit writes synchronously, so the flag is stored before anything starts.
    editor.commit();
  }
  
  public void startAnimation(Activity activity) 
  {
    if(isWinter() == false)
    {
    	//don't bother running accelerometer
    	accelerometerListener.stop();
    	return;
    }

    // Only the hills are started here; the snowflakes and sledder are started from the hills'
    // onAnimationStart.
    startHillsAnim(activity);
  }
  
  private void startHillsAnim(Activity activity)
  {
    ImageView hills = this.getHills(activity);
    
    // Only starts when hidden; onAnimationEnd sets GONE again, so repeated calls during a run do
    // nothing.
    if(hills.getVisibility() == View.GONE)
    {
    	try
    	{
	      // slideUp(...) uses the animation loaded by getHills, so getHills must run first.
	      Animation hillAnimation = slideUp(hills, activity);
	      hillAnimation.reset();
	      // Detaches any animation still attached before the rewound one is started.
	      hills.clearAnimation();
	      hills.setVisibility(View.VISIBLE);
	      hills.startAnimation(hillAnimation);
    	}
    	catch(Exception e)
    	{
    		//failures starting the animation are ignored
    	}
    }
  }
  
  private void startSledderAnim(Activity activity)
  {
    ImageView sledder = this.getSledder(activity);
    
    // Same visibility guard as the hills: the sledder starts only once per visible cycle.
    if(sledder.getVisibility() == View.GONE)
    {
    	try
    	{
			Animation sledderAnim = slideIn(sledder);
			sledderAnim.reset();
			sledder.clearAnimation();
			sledder.setVisibility(View.VISIBLE);
			sledder.startAnimation(sledderAnim);
    	}
    	catch(Exception e)
    	{
    		//failures starting the animation are ignored
    	}

    }
  }
  
  private void startSnowflakeAnim(int imageViewId, int animationId, int arrayPosition, Activity activity)
  {
    ImageView flake = this.getSnowflake(imageViewId, animationId, arrayPosition, activity);
    
    if(flake.getVisibility() == View.GONE)
    {
    	try
    	{
			// Each slot has its own Animation instance and listener, so slots sharing an animation
			// resource do not interfere.
			Animation flakeFallAnim = fallDown(flake, arrayPosition);
			flakeFallAnim.reset();
			flake.clearAnimation();
			flake.setVisibility(View.VISIBLE);
			flake.startAnimation(flakeFallAnim);
    	}
    	catch(Exception e)
    	{
    		//failures starting the animation are ignored
    	}
    }
  }
  
  private ImageView getSledder(Activity activity) 
  {
    if(sledder == null) 
    {
    	sledder = (ImageView)activity.findViewById(R.id.ImageViewSledder);
    	slideIn = AnimationUtils.loadAnimation(sledder.getContext(), R.anim.sledder_slider);
    }
    
    return sledder;
  }
  
  private ImageView getHills(Activity activity)
  {
    if(hills == null)
    {
      hills = (ImageView)activity.findViewById(R.id.ImageViewHills);
      slideUp = AnimationUtils.loadAnimation(hills.getContext(), R.anim.snowhill_slider);
    }
    return hills;
  }

  private ImageView getSnowflake(int imageViewId, int animationId, int arrayPosition, Activity activity) 
  {
    // The view and animation ids are used only on the first call for a slot; later calls return
    // the cached view whatever ids are passed.
    if(snowflakes[arrayPosition] == null) 
    {
      snowflakes[arrayPosition] = (ImageView)activity.findViewById(imageViewId);
      snowflakeAnims[arrayPosition] = AnimationUtils.loadAnimation(snowflakes[arrayPosition].getContext(), animationId);
    }
    
    return snowflakes[arrayPosition];
  }
  
  /**
   * Checks to see whether it's still winter season (before the end of 2010)
   */
  public static boolean isWinter()
  {
    DateTime rightNow = new DateTime();
    // True strictly before the fixed cutoff, measured in the device's default time zone.
    DateTime endOfWinter = new DateTime(2010, 12, 31, 23, 59, 59, 0);
    boolean isItWinterYet = rightNow.isBefore(endOfWinter);
    return isItWinterYet;
  }

  /**
   * The hills slide toward you as well as all the snow flakes fall
   * @param hills
   * @param activity
   */
  private Animation slideUp(final ImageView hills, final Activity activity) 
  {
    // Set the listener to make the hills visible before we begin the animation
    // and then make them hidden after the animation runs
    slideUp.setAnimationListener(new AnimationListener() 
    {
      public void onAnimationStart(Animation animation) 
      {
        //when the hills pop-up we also want all the snowflakes to fall down
        hills.setVisibility(View.VISIBLE);
        // Positions must stay unique within 0 to 15. Several positions reuse an animation
        // resource, such as snowflake_fall_slow_delay_3 at 7 and 9, but each loads its own
        // instance.
        startSnowflakeAnim(R.id.ImageViewSnowflakeMed1, R.anim.snowflake_fall_slow_delay_1, 0, activity);
        startSnowflakeAnim(R.id.ImageViewSnowflakeMed2, R.anim.snowflake_fall_slow_delay_7, 1, activity);
        startSnowflakeAnim(R.id.ImageViewSnowflakeMed3, R.anim.snowflake_fall_fast_delay_2, 2, activity);
        startSnowflakeAnim(R.id.ImageViewSnowflakeMed4, R.anim.snowflake_fall_slow_delay_5, 3, activity);
        startSnowflakeAnim(R.id.ImageViewSnowflakeMed5, R.anim.snowflake_fall_fast_delay_1neg, 4, activity);
        startSnowflakeAnim(R.id.ImageViewSnowflakeMed6, R.anim.snowflake_fall_fast_delay_0, 5, activity);
        startSnowflakeAnim(R.id.ImageViewSnowflakeMed7, R.anim.snowflake_fall_fast_delay_4, 6, activity);
        startSnowflakeAnim(R.id.ImageViewSnowflakeMed8, R.anim.snowflake_fall_slow_delay_3, 7, activity);
        startSnowflakeAnim(R.id.ImageViewSnowflakeSmall1, R.anim.snowflake_fall_fast_delay_8, 8, activity);
        startSnowflakeAnim(R.id.ImageViewSnowflakeSmall2, R.anim.snowflake_fall_slow_delay_3, 9, activity);
        startSnowflakeAnim(R.id.ImageViewSnowflakeSmall3, R.anim.snowflake_fall_fast_delay_6, 10, activity);
        startSnowflakeAnim(R.id.ImageViewSnowflakeSmall4, R.anim.snowflake_fall_slow_delay_2neg, 11, activity);
        startSnowflakeAnim(R.id.ImageViewSnowflakeSmall5, R.anim.snowflake_fall_slow_delay_1, 12, activity);
        startSnowflakeAnim(R.id.ImageViewSnowflakeSmall6, R.anim.snowflake_fall_fast_delay_8, 13, activity);
        startSnowflakeAnim(R.id.ImageViewSnowflakeSmall7, R.anim.snowflake_fall_slow_delay_0, 14, activity);
        startSnowflakeAnim(R.id.ImageViewSnowflakeSmall8, R.anim.snowflake_fall_fast_delay_4, 15, activity);
        //and start the sledder sliding in after the hills slide up
        startSledderAnim(activity);
      }

      public void onAnimationRepeat(Animation animation) 
      {
      }

      public void onAnimationEnd(Animation animation) 
      {
        hills.setVisibility(View.GONE);
      }
    });

    return slideUp;
  }
  
  /**
   * The snowflakes fall down
   * @param snowflake
   * @param snowflakeNum
   */
  private Animation fallDown(final ImageView snowflake, int snowflakeNum) 
  {
    // Set the listener to make the Snowflake visible before we begin the animation
    // and then make it hidden after the animation runs
	  snowflakeAnims[snowflakeNum].setAnimationListener(new AnimationListener() 
    {
      public void onAnimationStart(Animation animation) 
      {
        snowflake.setVisibility(View.VISIBLE);
      }

      public void onAnimationRepeat(Animation animation) 
      {
      }

      public void onAnimationEnd(Animation animation) 
      {
        snowflake.setVisibility(View.GONE);
      }
    });

    return snowflakeAnims[snowflakeNum];
  }

  /**
   * The sledder slides in from the side
   * @param sledder
   */
  private Animation slideIn(final ImageView sledder) 
  {
    // Set the listener to make the sledder visible before we begin the animation
    // and then make it hidden after the animation runs
    slideIn.setAnimationListener(new AnimationListener() 
    {
      public void onAnimationStart(Animation animation) 
      {
        sledder.setVisibility(View.VISIBLE);
        delayPlayingSledderSoundUntilSledderStarts();
      }

      private void delayPlayingSledderSoundUntilSledderStarts() 
      {
        // one way to delay sound onset.  must be in UI thread
        handlerSound = new Handler();
        runnableSound = new Runnable() 
        {
          public void run()
          { 
            playSledderSound();
          }
        };
        // The sound plays 6000 ms after the sledder animation starts.
        handlerSound.postDelayed(runnableSound, 6000);  // waits 6 seconds
      }

      public void onAnimationRepeat(Animation animation) 
      {
      }

      public void onAnimationEnd(Animation animation) 
      {
    	  sledder.setVisibility(View.GONE);
      }
    });

    return slideIn;
  }
  
  /**
   * When the sledding animation is ran there should also be a sledding sound
   */
  private void playSledderSound() 
  {
    try
    {
      // create returns null when it fails; the resulting exception is swallowed below.
      MediaPlayer mp = MediaPlayer.create(activity.getApplicationContext(), R.raw.snowday);
      mp.start();
      mp.setOnCompletionListener(new OnCompletionListener()
      {
        public void onCompletion(MediaPlayer mp)
        {
          // Releases the player only after playback ends.
          mp.release();               
        }
      });
    }
    catch (Exception e) 
    {
      // just don't try to play the sounds
    }
  }

  /**
   * Cancels the pending sound, hides the animated views and stops listening to the accelerometer
   */
  public void stopAccelerometerListener()
  {
    // Both stay null until the sledder animation has started.
    if(handlerSound != null && runnableSound != null)
    {
      //stop the sound from going off in case it wasn't went off yet
      handlerSound.removeCallbacks(runnableSound);      
    }

    if(sledder != null)
    {
      sledder.setAnimation(null);
      sledder.setVisibility(View.GONE);
    }
    if(hills != null)
    {
      hills.setAnimation(null);
      hills.setVisibility(View.GONE);
    }
    
    // Only slots already looked up are non-null; the others are skipped.
    for(int i = 0; i < snowflakes.length; i++)
    {
      if(snowflakes[i] != null)
      {
        snowflakes[i].setAnimation(null);
        // Back to GONE so each start method's visibility check lets the next run begin.
        snowflakes[i].setVisibility(View.GONE);
      }
    }
    
    accelerometerListener.stop();
  }
  
  /**
   * Start listening to accelerometer again to detect when the phone has been shaken
   */
  public void startAccelerometerListener()
  {
    accelerometerListener.start();
  }
  
}
