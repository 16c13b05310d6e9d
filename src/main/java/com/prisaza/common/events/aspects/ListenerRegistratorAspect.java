/*
 * Holds a single aspect instance built when the class initializes. aspectOf returns it, or throws
 * NoAspectBoundException carrying the initialization error, and hasAspect reports whether it
 * exists.
 */
package com.prisaza.common.events.aspects;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Aspect;

@Aspect
public class ListenerRegistratorAspect
{
	private static Throwable initFailureCause;
	public static ListenerRegistratorAspect perSingletonInstance;

	public static ListenerRegistratorAspect aspectOf()
	{
		if (perSingletonInstance == null)
		{
			throw new NoAspectBoundException("com_prisaza_common_events_aspects_ListenerRegistratorAspect",
					initFailureCause);
		}
		return perSingletonInstance;
	}

	public static boolean hasAspect()
	{
		if (perSingletonInstance != null)
		{
			return true;
		}
		else
			return false;
	}

	private static void postClinit()
	{
		perSingletonInstance = new ListenerRegistratorAspect();
	}

	/**
	 * A failure here is stored rather than thrown, so loading the class still succeeds.
	 */
	static
	{
		try
		{
			postClinit();
		}
		catch (Throwable e)
		{
			initFailureCause = e;
		}
	}

}
