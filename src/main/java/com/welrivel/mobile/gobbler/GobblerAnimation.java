package com.welrivel.mobile.gobbler;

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
 * The Thanksgiving animation
 */
public class GobblerAnimation
{
  /**
   * The file name and key are the only link to the stored flag, so renaming either lets the
   * animation run again on devices that already set it.
   */
  private final static String GOBBLER_SHARED_PREF_FILENAME = "Gobbler";
  private final static String SHARED_PREF_KEY_ALREADY_RAN = "AlreadyRan";
	
	private ImageView turkeys;
	private Animation popUp;
	private Handler handlerSound;
  private Runnable runnableSound;
  private AccelerometerListener accelerometerListener;
  private Activity activity;
	
	
	public GobblerAnimation(Activity activity)
	{
	  this.activity = activity;
	  this.accelerometerListener = new AccelerometerListener(activity, this);
	  
	  //check if the gobbler animation has already ran this season
	  if(!alreadyRan())
	  {
      // The flag is set before the date check and before starting, so a run outside the season or
      // a failed start still counts as run.
      setAlreadyRan();
      //start the dancing gobblers animation
      startAnimation(activity);
	  }
	}
  
  /**
   * Check whether the gobbler animation has already ran
   */
  private boolean alreadyRan()
  {
    //If this animation has already ran it will be flagged in a SharedPreferences object
    SharedPreferences gobblerPrefs = activity.getSharedPreferences(GOBBLER_SHARED_PREF_FILENAME, Context.MODE_PRIVATE);
    // Defaults to false when the file or key is missing, so the first construction on a device
    // starts the animation.
    return gobblerPrefs.getBoolean(SHARED_PREF_KEY_ALREADY_RAN, false);
  }
  
	/**
	 * Flag that the gobbler animation has run
	 */
	private void setAlreadyRan()
	{
	  //set a flag indicating the gobbler animation has now run
    SharedPreferences gobblerPrefs = activity.getSharedPreferences(GOBBLER_SHARED_PREF_FILENAME, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = gobblerPrefs.edit();
    editor.putBoolean(SHARED_PREF_KEY_ALREADY_RAN, true);
    // commit writes synchronously, so the flag is stored before the animation starts.
    editor.commit();
	}
	
	public void startAnimation(Activity activity)
	{
		//Don't do anything if it isn't Thanksgiving
    if(isThanksgiving() == false)
    {
    	//don't bother running the accelerometer
    	accelerometerListener.stop();
    	return;
    }
    
		ImageView turkeys = this.getTurkeys(activity);
		// Only starts when hidden; onAnimationEnd sets GONE again, so a call while the turkeys are
		// on screen does nothing.
		if(turkeys.getVisibility() == View.GONE)
		{
			try
			{
  			turkeys.setVisibility(View.VISIBLE);
  			Animation popUpAnimation = popUp(turkeys);
  			// The same Animation instance is reused on every run, so it is rewound first.
  			popUpAnimation.reset();
  			turkeys.startAnimation(popUpAnimation);
			}
			catch(Exception e)
			{
			  //failures starting the animation are ignored
			}
		}
	}

	private ImageView getTurkeys(Activity activity)
	{
		// popUp is loaded together with turkeys, and popUp(...) relies on it being non-null after
		// this call.
		if(turkeys == null)
		{
		  turkeys = (ImageView)activity.findViewById(R.id.ImageViewTurkeys);
			popUp = AnimationUtils.loadAnimation(turkeys.getContext(), R.anim.popup_slider);
		}
		return turkeys;
	}
	
	/**
   * Checks to see whether it's Thanksgiving
   */
  public static boolean isThanksgiving()
  {
    DateTime rightNow = new DateTime();
    //the cutoff is the Monday after Thanksgiving
    DateTime endOfThanksgivingDay = new DateTime(2010, 11, 29, 0, 0, 0, 0);
    // True strictly before the fixed cutoff, measured in the device's default time zone.
    boolean isItThanksgivingYet = rightNow.isBefore(endOfThanksgivingDay);
    return isItThanksgivingYet;
  }
  
	/**
	 * When the dancing turkey animation is launched, the turkeys should gobble
	 */
	private Animation popUp(final ImageView turkeys)
	{
	  // Replaces any earlier listener on the shared animation, so only one is ever attached.
	  popUp.setAnimationListener(new AnimationListener() 
		{	
			public void onAnimationStart(Animation animation) 
			{
				turkeys.setVisibility(View.VISIBLE);
				delayPlayingGobblerSoundUntilTurkeyHeadsBobble();
			}
			private void delayPlayingGobblerSoundUntilTurkeyHeadsBobble()
      {
        // one way to delay sound onset.  must be in UI thread
        handlerSound = new Handler();
        // Each start overwrites handlerSound and runnableSound, so stopAccelerometerListener can
        // cancel only the latest pending sound.
        runnableSound = new Runnable() 
        {
          public void run()
          { 
            playGobbleSound();
          }
        };
        // The gobble plays 5000 ms after the animation starts, not after it ends.
        handlerSound.postDelayed(runnableSound, 5000);  // waits 5 seconds
      }
			
			public void onAnimationRepeat(Animation animation) 
			{
			}
			public void onAnimationEnd(Animation animation) 
			{
				turkeys.setVisibility(View.GONE);
			}
		});
		
		return popUp;
	}
	
	private void playGobbleSound() 
	{
	  try
	  {
  		// create returns null when it fails; the resulting exception is swallowed below.
  		MediaPlayer mp = MediaPlayer.create(activity.getApplicationContext(), R.raw.turkeygobble);
      mp.start();
      mp.setOnCompletionListener(new OnCompletionListener()
      {
        public void onCompletion(MediaPlayer mp)
        {
          mp.release();               
        }
      });
	  }
	  catch (Exception e) 
	  {
	    //just don't try to play the sound if for some reason that fails
	  }
	}

  public void stopAccelerometerListener()
  {
    // Both stay null until an animation has started.
    if(handlerSound != null && runnableSound != null)
    {
      //stop the sound from going off in case it wasn't went off yet
      handlerSound.removeCallbacks(runnableSound);      
    }
    
    if(turkeys != null)
    {
      //in case the animation was interrupted, reset it and make the turkeys view invisible
      turkeys.setAnimation(null);
      // Back to GONE so the next startAnimation passes its visibility check.
      turkeys.setVisibility(View.GONE);
    }
    
    accelerometerListener.stop();
  }
  
  public void startAccelerometerListener()
  {
    accelerometerListener.start();
  }
	
}
