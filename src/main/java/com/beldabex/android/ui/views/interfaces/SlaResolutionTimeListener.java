/*
 * Callback contract that hands an implementer a resolution time as a boxed Long.
 */
package com.beldabex.android.ui.views.interfaces;

public interface SlaResolutionTimeListener {

    public void setSlaResolutionTime(Long slaResolutionTime);
}
