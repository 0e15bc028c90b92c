/*
 * Opens a screen by class name. A name that resolves to an Activity subclass is launched by intent
 * through ActivityDispatcher, which gets prepare before each dispatch. Any other class is created
 * and its runIntent methods are called with the activity. Class lookup and creation failures are
 * logged instead of thrown.
 */
package com.peldenex.drawing10;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ActivityLauncher
{
	public static void startIntent(final Activity activity, final Intent intent)
	{
		ActivityDispatcher.prepare();
		ActivityDispatcher.dispatch(activity, new IntentLaunchTask(activity, intent));
	}

	public static void startActivityByName(Activity activity, String globalClass, String packageClass)
	{
		// The class name is the app's package name, a dot, then globalClass, so package "a.b" and
		// globalClass "Main" give "a.b.Main".
		final String packageName = activity.getPackageName();
		final String qualifiedPackageName = packageName + ".";
		final String activityClassName = qualifiedPackageName + globalClass;

		Class<?> activityClass = null;
		try
		{
			activityClass = Class.forName(activityClassName);
			final Class<?> baseActivityClass = Activity.class;

			final boolean isActivity = baseActivityClass.isAssignableFrom(activityClass);
			if(isActivity)
			{
				final Intent intent = new Intent(activity, activityClass);
				// CLEAR_TOP finishes any activities above an existing instance of this activity in
				// the task, instead of stacking a new copy over them.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				ActivityLauncher.startIntent(activity, intent);
			}
			else
			{
				final Object activityInstance = activityClass.newInstance();
				// Every declared method named runIntent is called with the activity as its only
				// argument; a failure inside one is logged and the loop goes on.
				for(Method method : activityClass.getDeclaredMethods())
				{
					String methodName = method.getName();
					if(methodName.equals("runIntent")) try
					{
						method.invoke(activityInstance, new Object[] { activity });
					}
					catch(InvocationTargetException reflectionException)
					{
						Log.w("ActivityLauncher", "runIntent of '" + activityClassName + "' failed", reflectionException);
					}
				}
			}
		}
		catch(ClassNotFoundException classNotFound)
		{
			// packageClass is used only in this message.
			String logNotFound = "Unknown class '" + activityClassName + "' for '" + packageClass + "' activity.";
			Log.w("ActivityLauncher", logNotFound);
		}
		catch(InstantiationException instanceError)
		{
			Log.w("ActivityLauncher", "Cannot create '" + activityClassName + "'", instanceError);
		}
		catch(IllegalAccessException accessError)
		{
			Log.w("ActivityLauncher", "Cannot create '" + activityClassName + "'", accessError);
		}
	}
}
