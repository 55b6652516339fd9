/*
 * Turns Android MotionEvents into flat per-sample data and forwards each sample to the CoreSystem
 * and then to FeJniMain. MotionEvent and View methods are found by name through reflection, cached
 * in fields, and replaced by meta-state bits or fixed defaults when they are not found.
 * setReflectMethods installs dynamic-proxy listeners, so generic-motion and hover events enter the
 * same dispatchTouchEvent path as touches. dispatchTouchEvent works out the buttons, then sends
 * the current sample, or the historical samples as well when mHighScanRate is set. Every sample is
 * packed into the shared mMousePos buffer, and the next sample overwrites it.
 */
package fareast.CloverLib;

import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

class TouchEventMng
{
	/**
	 * Local action codes compared against the masked action; of these, only ACTION_SCROLL is read
	 * in this class, where it gates the vertical scroll read.
	 */
	static final int ACTION_HOVER_MOVE = 7;
	static final int ACTION_SCROLL = 8;
	static final int ACTION_HOVER_ENTER = 9;
	static final int ACTION_HOVER_EXIT = 10;

	/**
	 * Meta-state bits that stand in for getButtonState and getToolType when those methods are not
	 * found on the event class.
	 */
	static final int META_STATE_BUTTON1 = 1;
	static final int META_STATE_BUTTON2 = 2;
	static final int META_STATE_STYLUS = 512;
	static final int META_STATE_ERASER = 1024;
	static final int META_STATE_BUTTON2E = 2048;

	/**
	 * Button bit flags that make up the button value; the meta-state fallback sets only SECONDARY
	 * and TERTIARY.
	 */
	static final int BUTTON_PRIMARY = 1;
	static final int BUTTON_SECONDARY = 2;
	static final int BUTTON_TERTIARY = 4;
	static final int BUTTON_BACK = 8;
	static final int BUTTON_FORWARD = 16;
	static final int BUTTON_STYLUS_PRIMARY = 32;
	static final int BUTTON_STYLUS_SECONDARY = 64;

	/**
	 * Tool type codes stored in the third float of each pointer triple; the meta-state fallback
	 * sets only STYLUS or ERASER.
	 */
	static final int TOOL_TYPE_UNKNOWN = 0;
	static final int TOOL_TYPE_FINTER = 1;
	static final int TOOL_TYPE_STYLUS = 2;
	static final int TOOL_TYPE_MOUSE = 3;
	static final int TOOL_TYPE_ERASER = 4;

	/**
	 * Axis ids passed as the first argument to the reflected getAxisValue and
	 * getHistoricalAxisValue; only TILT, ORIENTATION, DISTANCE and VSCROLL are read here.
	 */
	static final int AXIS_X = 0;
	static final int AXIS_Y = 1;
	static final int AXIS_PRESSURE = 2;
	static final int AXIS_SIZE = 3;
	static final int AXIS_TOUCH_MAJOR = 4;
	static final int AXIS_TOUCH_MINOR = 5;
	static final int AXIS_TOOL_MAJOR = 6;
	static final int AXIS_TOOL_MINOR = 7;
	static final int AXIS_ORIENTATION = 8;
	static final int AXIS_VSCROLL = 9;
	static final int AXIS_HSCROLL = 10;
	static final int AXIS_Z = 11;
	static final int AXIS_RX = 12;
	static final int AXIS_RY = 13;
	static final int AXIS_RZ = 14;
	static final int AXIS_HAT_X = 15;
	static final int AXIS_HAT_Y = 16;
	static final int AXIS_LTRIGGER = 17;
	static final int AXIS_RTRIGGER = 18;
	static final int AXIS_THROTTLE = 19;
	static final int AXIS_RUDDER = 20;
	static final int AXIS_WHEEL = 21;
	static final int AXIS_GAS = 22;
	static final int AXIS_BRAKE = 23;
	static final int AXIS_DISTANCE = 24;
	static final int AXIS_TILT = 25;
	static final int AXIS_GENERIC_1 = 32;
	static final int AXIS_GENERIC_2 = 33;

	/**
	 * mMousePos holds kItemNum triples of kItemSize floats (x, y, tool type), 30 floats in all,
	 * and pointer i starts at i * 3. For example, pointer 2 uses indexes 6, 7 and 8.
	 */
	static final int kItemSize = 3;
	static final int kItemNum = 10;
	float mMousePos[] = new float [kItemNum * kItemSize];

	/**
	 * When true, dispatchTouchEvent also forwards the batched historical samples of each event.
	 */
	boolean mHighScanRate = false;

	CoreSystem mCore;

	Method mViewMethods[] = null;
	/**
	 * Filled by name matching in setReflectMethods; null means that View has no such setter and no
	 * listener of that kind is installed.
	 */
	Method mMtSetOnGenericMotionListener = null;
	Method mMtSetOnHoverListener = null;
	/**
	 * A null value means the event class has not been scanned yet; the first dispatched event
	 * fills it and the getter fields below.
	 */
	Method mMotionEventMethods[] = null;
	Method mMtGetButtonState;
	Method mMtGetToolType;	
	Method mMtGetAxisValue;
	Method mMtGetHistoricalAxisValue;
	/**
	 * Nanosecond timestamps are used only when both this getter and the historical one were found;
	 * otherwise milliseconds are scaled.
	 */
	Method mMtGetEventTimeNano;
	Method mMtGetHistoricalEventTimeNano;


	///////////////////////////////////////
	// For GenericMotionEvent and HoverEvent Invoke handler.
	class GenericMotionInvocationHandler implements InvocationHandler
	{
		/**
		 * Both listener callbacks take (View, MotionEvent), so args[1] is the event; the boolean
		 * from dispatchTouchEvent becomes the listener's return value.
		 */
		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
		{
			MotionEvent ev = (MotionEvent)args[1];
			return dispatchTouchEvent( ev);
		}
	}	
	
	class HoverInvocationHandler implements InvocationHandler
	{
		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
		{
			MotionEvent ev = (MotionEvent)args[1];
			return dispatchTouchEvent( ev);
		}
	}

	/**
	 * Reflection caches stay null until setReflectMethods runs and the first event is dispatched.
	 */
	public TouchEventMng( CoreSystem setcore)
	{
		mCore = setcore;

	}

	///////////////////////////////////////
	// Register generic motion and hover listeners on the view via reflection.
	public void setReflectMethods( View v, Method [] methods)
	{
		// Matches by name only, so if a name appears more than once, the last match in the array
		// is kept.
		for( Method mt : methods)
		{
			if( mt.getName().compareTo( "setOnGenericMotionListener") == 0)
			{
				mMtSetOnGenericMotionListener = mt;
			}
			if( mt.getName().compareTo( "setOnHoverListener") == 0)
			{
				mMtSetOnHoverListener = mt;
			}
		}

		// Each listener is installed in its own try block, and failures are ignored, so a failed
		// generic-motion setup still lets the hover listener be tried.
		if( mMtSetOnGenericMotionListener != null)
		{
			try
			{
				// The nested interface is loaded by its binary name, with '$' separating it from
				// View.
				Class<?> ainf = Class.forName( "android.view.View$OnGenericMotionListener");

				GenericMotionInvocationHandler handler = new GenericMotionInvocationHandler();
				Object proxy = Proxy.newProxyInstance( ainf.getClassLoader(), new Class<?>[]{ainf}, handler);			

				mMtSetOnGenericMotionListener.invoke( v, proxy);
			}
			catch( ClassNotFoundException      e){}
			catch( SecurityException           e){}
			catch( IllegalArgumentException    e){}
			catch( IllegalAccessException      e){}
			catch( InvocationTargetException   e){}
		}

		if( mMtSetOnHoverListener != null)
		{
			try
			{
				Class<?> ainf = Class.forName( "android.view.View$OnHoverListener");

				HoverInvocationHandler handler = new HoverInvocationHandler();
				Object proxy = Proxy.newProxyInstance( ainf.getClassLoader(), new Class<?>[]{ainf}, handler);

				mMtSetOnHoverListener.invoke( v, proxy);
			}
			catch( ClassNotFoundException      e){}
			catch( SecurityException           e){}
			catch( IllegalArgumentException    e){}
			catch( IllegalAccessException      e){}
			catch( InvocationTargetException   e){}		
		}
					
		return;
	}



	///////////////////////////////////////
	public boolean dispatchTouchEvent( MotionEvent m)
	{
		boolean ret = false;

		// ACTION_MASK strips the pointer index bits; for example, 0x0105 masks to 5.
		int mt_action = m.getAction() & MotionEvent.ACTION_MASK;

		// Time measure for FeJniMain
		FeJniMain.onTimeMeasure( 0, mt_action);

		int id = m.getAction();
		int state = m.getMetaState();
		int num = m.getPointerCount();
		int button;

		
		// Scans getDeclaredMethods of the first event's runtime class, matching by name and
		// parameter count; getToolType must also take an int.
		if( mMotionEventMethods == null)
		{
			Class<?> cls = m.getClass();

			mMtGetButtonState = null;
			mMtGetToolType = null;
			mMtGetAxisValue = null;
			mMtGetHistoricalAxisValue = null;
			
			mMotionEventMethods = cls.getDeclaredMethods();
			for( Method mt : mMotionEventMethods)
			{
				int param = mt.getParameterTypes().length;

				if( mt.getName().compareTo( "getButtonState") == 0 && param == 0)
				{
					mMtGetButtonState = mt;
				}

				if( mt.getName().compareTo( "getToolType") == 0 && param == 1
						&& mt.getParameterTypes()[0].getName().compareTo( "int") == 0)
				{
					mMtGetToolType = mt;
				}
				
				if( mt.getName().compareTo( "getAxisValue") == 0 && param == 2)
				{
					mMtGetAxisValue = mt;
				}

				if( mt.getName().compareTo( "getHistoricalAxisValue") == 0 && param == 3)
				{
					mMtGetHistoricalAxisValue = mt;
				}

				if( mt.getName().compareTo( "getEventTimeNano") == 0 && param == 0)
				{
					mMtGetEventTimeNano = mt;
				}

				if( mt.getName().compareTo( "getHistoricalEventTimeNano") == 0 && param == 1)
				{
					mMtGetHistoricalEventTimeNano = mt;
				}

			}
		}


		// Get Button state.
		if( mMtGetButtonState != null)
		{
			try
			{
				// Unboxes the Integer returned by getButtonState; any reflection failure counts as
				// no buttons.
				button = (Integer)mMtGetButtonState.invoke( m);
			}
			catch( IllegalArgumentException      e){ button = 0;}
			catch( IllegalAccessException        e){ button = 0;}
			catch( InvocationTargetException     e){ button = 0;}
		}
		else
		{
			// Fallback from meta state. For example, state 0x801 sets BUTTON1 and BUTTON2E, giving
			// 2 | 4 = 6.
			button = 0;
			if( (state & META_STATE_BUTTON1) != 0)
				button |= BUTTON_SECONDARY;
			if( (state & META_STATE_BUTTON2) != 0)
				button |= BUTTON_TERTIARY;

			if( (state & META_STATE_BUTTON2E) != 0)
				button |= BUTTON_TERTIARY;
		}


		if( mHighScanRate)
		{
			// If ApiLevel < 16, dispatch every historical event and then the current one.
			if( Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
			{
				// On these API levels, every historical sample goes out with last=false, and
				// control then falls through to the current sample, which is sent with last=true.
				int num_h = m.getHistorySize();

				// Dispatch touch event for pointer set
				for( int h = 0; h < num_h; h++)
				{
					dispatchHistoricalTouchEvent( m, h, num, state, button, false);
				}
			}
			else
			{
				// Here, when history exists, only the final historical sample is marked last, and
				// the current sample is not sent. For example, with num_h=3, samples 0 and 1 get
				// false and sample 2 gets true. With no history, control falls through to the
				// current sample.
				int num_h = m.getHistorySize();

				if( num_h != 0)
				{
					for( int h = 0; h < num_h; h++)
					{
						dispatchHistoricalTouchEvent( m, h, num, state, button, (h == num_h - 1) ? true : false);
					}

					return true;
				}
			}

			dispatchNormalTouchEvent( m, num, state, button);
		}
		else
		{
			dispatchNormalTouchEvent( m, num, state, button);
		}

		// Every path that reaches here reports the event as handled.
		ret = true;
		return ret;
	}


	
	// Dispatch the current touch event.
	void dispatchNormalTouchEvent( MotionEvent m, int num, int state, int button)
	{
		// Make Pointer set data
		for( int i = 0; i < kItemNum; i++)
		{
			// Slots past the pointer count are zeroed so values from an earlier event do not
			// remain; pointers beyond kItemNum are not copied.
			if( i >= num)
			{
				mMousePos[i * kItemSize + 0] = 0;
				mMousePos[i * kItemSize + 1] = 0;
				mMousePos[i * kItemSize + 2] = 0;
			}
			else
			{
				float x = m.getX(i);
				float y = m.getY(i);

				mMousePos[i * kItemSize + 0] = x;
				mMousePos[i * kItemSize + 1] = y;
				mMousePos[i * kItemSize + 2] = 0;

				if( mMtGetToolType != null)
				{
					try
					{
						// The tool type int from the reflected getToolType(i) is stored as a float
						// in the third slot.
						mMousePos[i * kItemSize + 2] = (Integer)mMtGetToolType.invoke( m, i);
					}
					catch( IllegalArgumentException      e){mMousePos[i * kItemSize + 2] = 0;}
					catch( IllegalAccessException        e){mMousePos[i * kItemSize + 2] = 0;}
					catch( InvocationTargetException     e){mMousePos[i * kItemSize + 2] = 0;}					
				}
				else
				{
					// Without getToolType, only pointer 0 gets a tool type from meta state, and
					// ERASER takes precedence over STYLUS; other pointers stay 0.
					if( i == 0)
					{
						if( (state & META_STATE_ERASER) != 0)
							mMousePos[i * kItemSize + 2] = TOOL_TYPE_ERASER;
						else if( (state & META_STATE_STYLUS) != 0)
							mMousePos[i * kItemSize + 2] = TOOL_TYPE_STYLUS;
					}
				}
			}
		}

		int action  = m.getAction() & MotionEvent.ACTION_MASK;
		// Pointer index taken from the action bits; for example, 0x0105 gives pointer 1.
		int pointer = (m.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		// Milliseconds times 1,000,000 gives nanoseconds; this is overwritten below when the
		// nanosecond getters exist.
		long time = m.getEventTime() * 1000000;
		float size = m.getSize();
		float pressure = m.getPressure();

		// -π/2 is the default orientation, and it is also used when the axis value comes back NaN.
		float orientation = (float)(-Math.PI / 2.0);
		float tilt = 0.0f;
		float distance = 0.0f;

		if( mMtGetAxisValue != null)
		{
			try
			{
				// Axes are read for pointer 0 only. If a call throws, values already read are kept
				// and later ones keep their defaults.
				tilt = (Float)mMtGetAxisValue.invoke( m, AXIS_TILT, 0);
				orientation = (Float)mMtGetAxisValue.invoke( m, AXIS_ORIENTATION, 0);
				distance = (Float)mMtGetAxisValue.invoke( m, AXIS_DISTANCE, 0);

				if( Float.isNaN( tilt))
					tilt = 0.0f;

				if( Float.isNaN( orientation))
					orientation = (float)(-Math.PI) / 2.0f;

				if( Float.isNaN( distance))
					distance = 0.0f;

			}
			catch( IllegalArgumentException      e){}
			catch( IllegalAccessException        e){}
			catch( InvocationTargetException     e){} 
		}

		float vscroll = 0.0f;

		// Vertical scroll is read only for ACTION_SCROLL events and stays 0 for all others.
		if( mMtGetAxisValue != null && action == ACTION_SCROLL)
		{
			try
			{
				vscroll = (Float)mMtGetAxisValue.invoke( m, AXIS_VSCROLL, 0);

				if( Float.isNaN( vscroll))
					vscroll = 0.0f;
			}
			catch( IllegalArgumentException      e){}
			catch( IllegalAccessException        e){}
			catch( InvocationTargetException     e){} 
		}


		// Use event nano time.
		if( mMtGetHistoricalEventTimeNano != null && mMtGetEventTimeNano != null)
		{
			try
			{
				time = (Long)mMtGetEventTimeNano.invoke( m);
			}
			catch( IllegalArgumentException      e){}
			catch( IllegalAccessException        e){}
			catch( InvocationTargetException     e){}
		}

		// The current sample is always sent with last set to true.
		dispatchOnOneTouchEvent( action, pointer, state, num, button,
				mMousePos, time, size, pressure, tilt, orientation, distance, vscroll, true);
	}


	// Dispatch one historical touch event.
	void dispatchHistoricalTouchEvent( MotionEvent m, int h, int num, int state, int button, boolean last)
	{
		// Make Pointer set data
		for( int i = 0; i < kItemNum; i++)
		{
			if( i >= num)
			{
				mMousePos[i * kItemSize + 0] = 0;
				mMousePos[i * kItemSize + 1] = 0;
				mMousePos[i * kItemSize + 2] = 0;
			}
			else
			{
				// Positions come from history sample h, while the tool type below is read without
				// h, so every sample of an event gets the same tool type.
				float x = m.getHistoricalX( i, h);
				float y = m.getHistoricalY( i, h);

				mMousePos[i * kItemSize + 0] = x;
				mMousePos[i * kItemSize + 1] = y;
				mMousePos[i * kItemSize + 2] = 0;

				if( mMtGetToolType != null)
				{
					try
					{
						mMousePos[i * kItemSize + 2] = (Integer)mMtGetToolType.invoke( m, i);
					}
					catch( IllegalArgumentException      e){mMousePos[i * kItemSize + 2] = 0;}
					catch( IllegalAccessException        e){mMousePos[i * kItemSize + 2] = 0;}
					catch( InvocationTargetException     e){mMousePos[i * kItemSize + 2] = 0;}					
				}
				else
				{
					if( i == 0)
					{
						if( (state & META_STATE_ERASER) != 0)
							mMousePos[i * kItemSize + 2] = TOOL_TYPE_ERASER;
						else if( (state & META_STATE_STYLUS) != 0)
							mMousePos[i * kItemSize + 2] = TOOL_TYPE_STYLUS;
					}
				}
			}
		}

		// Action and pointer index belong to the whole event, so every historical sample carries
		// the same values.
		int action  = m.getAction() & MotionEvent.ACTION_MASK;
		int pointer = (m.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		long time = m.getHistoricalEventTime( h) * 1000000;
		float size = m.getHistoricalSize( h);
		float pressure = m.getHistoricalPressure( h);

		// Starts at 0 here, unlike -π/2 in the current-sample path, but a NaN reading still maps
		// to -π/2.
		float orientation = 0.0f;
		float tilt = 0.0f;
		float distance = 0.0f;

		if( mMtGetHistoricalAxisValue != null)
		{
			try
			{
				tilt = (Float)mMtGetHistoricalAxisValue.invoke( m, AXIS_TILT, 0, h);
				orientation = (Float)mMtGetHistoricalAxisValue.invoke( m, AXIS_ORIENTATION, 0, h);
				distance = (Float)mMtGetHistoricalAxisValue.invoke( m, AXIS_DISTANCE, 0, h);

				if( Float.isNaN( tilt))
					tilt = 0.0f;

				if( Float.isNaN( orientation))
					orientation = (float)(-Math.PI) / 2.0f;

				if( Float.isNaN( distance))
					distance = 0.0f;

			}
			catch( IllegalArgumentException      e){}
			catch( IllegalAccessException        e){}
			catch( InvocationTargetException     e){} 
		}

		float vscroll = 0.0f;

		if( mMtGetHistoricalAxisValue != null && action == ACTION_SCROLL)
		{
			try
			{
				vscroll = (Float)mMtGetAxisValue.invoke( m, AXIS_VSCROLL, 0);

				if( Float.isNaN( vscroll))
					vscroll = 0.0f;
			}
			catch( IllegalArgumentException      e){}
			catch( IllegalAccessException        e){}
			catch( InvocationTargetException     e){} 
		}

		// Use event nano time.
		if( mMtGetHistoricalEventTimeNano != null && mMtGetEventTimeNano != null)
		{
			try
			{
				// Nanosecond time of history sample h replaces the millisecond-derived value.
				time = (Long)mMtGetHistoricalEventTimeNano.invoke( m, h);
			}
			catch( IllegalArgumentException      e){}
			catch( IllegalAccessException        e){}
			catch( InvocationTargetException     e){}
		}

		dispatchOnOneTouchEvent( action, pointer, state, num, button,
				mMousePos, time, size, pressure, tilt, orientation, distance, vscroll, last);	
	}





	// send touch event.
	void dispatchOnOneTouchEvent( int action, int pointer, int state, int num, int button,
			float pos[], long time, float size, float pressure, float tilt, float rotation, float dist, float vscroll, boolean last)
	{
		// The CoreSystem is notified before FeJniMain, and both receive the shared mMousePos
		// buffer with the same arguments.
		mCore.notifyOnTouchEvent( action, pointer, state, num, button,
				mMousePos, time, size, pressure, tilt, rotation, dist, vscroll, last);
		// Dispatch touch event for FEJniMain
		FeJniMain.onTouchEvent( action, pointer, state, num, button,
				mMousePos, time, size, pressure, tilt, rotation, dist, vscroll, last);
	}


	
}
