/*
 * Shows a customer's dealer through a data binding that is filled by Otto events. onCreateView
 * inflates the binding, onSetupViews gives it the navigator as settings, and each
 * CustomerDealerItem event replaces the bound entry. The remaining setup hooks are left empty.
 */
package com.brinerex.sellforge.maintenance.products;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinerex.sellforge.base.dialog.BaseFragment2;
import com.brinerex.sellforge.databinding.CustomerDealerBinding;
import com.brinerex.sellforge.maintenance.wrappers.CustomerDealerItem;

public class CustomerDealerFragment extends BaseFragment2
{
	/**
	 * Inflated in onCreateView; both the event handler and onSetupViews write to it.
	 */
	private CustomerDealerBinding binding;

	public static CustomerDealerFragment newInstance()
	{
		return new CustomerDealerFragment();
	}
	
	@Override
	public View onCreateView( final LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState )
	{
		binding = CustomerDealerBinding.inflate( inflater, container, false );
		return binding.getRoot();
	}
	
	@com.squareup.otto.Subscribe
	public void onEvent( CustomerDealerItem event )
	{
		// Each event replaces the displayed entry; the latest event wins.
		binding.setEntry(event.getEntry());
	}
	
	@Override
	protected void onBindViews( final Bundle savedInstanceState )
	{
	}
	
	@Override
	protected void onSetupListeners( final Bundle savedInstanceState )
	{
	}
	
	@Override
	protected void onSetupViews( Bundle savedInstanceState )
	{
		// The navigator is passed to the layout under the settings variable.
		binding.setSettings( getNavigator() );
	}
	
	@Override
	protected void onSetupAdapter( Bundle savedInstanceState )
	{
	}
	
	@Override
	protected void onSetupToolbar( Bundle savedInstanceState )
	{
	}
	
	@Override
	protected void onFinishSetup( Bundle savedInstanceState )
	{
	}
	
	@Override
	public int getLayoutId()
	{
		return 2;
	}
	
	
	@Override
	public String getTitle()
	{
		return "CustomerDealerFragment";
	}
}
