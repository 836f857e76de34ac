/*
 * Empty class whose only content is the androidx BindingBuildInfo annotation.
 */
package com.brinerex.sellforge;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class DataBindingInfo {
}
