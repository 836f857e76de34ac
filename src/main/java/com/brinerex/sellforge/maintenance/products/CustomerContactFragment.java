/*
 * Shows one customer contact through a data binding and relays taps on its two images to a
 * location listener. The contact arrives as an Otto event and is stored on the binding, which is
 * also where both click handlers read it, so taps do nothing until an event has come in. The
 * listener is resolved when the fragment attaches and cleared when it detaches. The image views
 * found in onViewCreated are wired to the click handlers in onSetupToolbar.
 */
package com.brinerex.sellforge.maintenance.products;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.dialog.BaseFragment2;
import com.brinerex.sellforge.base.models.RecyclerListListeners;
import com.brinerex.sellforge.databinding.CustomerContactBinding;
import com.brinerex.sellforge.maintenance.models.CustomerContactEntry;
import com.brinerex.sellforge.maintenance.wrappers.CustomerContactItem;

public class CustomerContactFragment extends BaseFragment2
{
	/**
	 * Holds the bound contact; both click handlers read it back from here.
	 */
	private CustomerContactBinding binding;
	private ImageView imageView;
	private ImageView imageMapView;
	/**
	 * Receiver for list and map taps; stays null if neither the fragments nor the context
	 * implement it.
	 */
	private RecyclerListListeners.MapLocationListener listener;

	public static CustomerContactFragment newInstance()
	{
		return new CustomerContactFragment();
	}
	
	@Override
	public View onCreateView( final LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState )
	{
		binding = CustomerContactBinding.inflate( inflater, container, false );
		return binding.getRoot();
	}
	
	
	@Override
	public void onViewCreated( final View view, final Bundle savedInstanceState )
	{
		super.onViewCreated( view, savedInstanceState );
		imageView = view.findViewById(R.id.image);
		imageMapView = view.findViewById(R.id.imageMap);
	}
	
	@Override
	public void onAttach( Context context )
	{
		super.onAttach( context );
		// Prefers the target fragment, then the parent fragment; if neither implements the
		// listener, the host context is tried, so a non-listener parent does not block the
		// fallback.
		Fragment parent = getTargetFragment();
		if ( parent == null ) parent = getParentFragment();
		if ( parent instanceof RecyclerListListeners.MapLocationListener ) {
			listener = (RecyclerListListeners.MapLocationListener) parent;
		} else if ( context instanceof RecyclerListListeners.MapLocationListener ) {
			listener = (RecyclerListListeners.MapLocationListener) context;
		}
	}
	
	@Override
	public void onDetach()
	{
		// Cleared so taps after detaching are not delivered to the old host.
		listener = null;
		super.onDetach();
	}
	
	@com.squareup.otto.Subscribe
	public void onEvent( CustomerContactItem event )
	{
		// Fills the view from the event's entry and sets what the click handlers later read.
		binding.setContact(event.getEntry());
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
		// Gives the layout the navigator as its view model.
		binding.setViewModel( getNavigator() );
	}
	
	@Override
	protected void onSetupAdapter( Bundle savedInstanceState )
	{
	}
	
	@Override
	protected void onSetupToolbar( Bundle savedInstanceState )
	{
		imageView.setOnClickListener(CustomerContactFragment.this :: onListClicked);
		imageMapView.setOnClickListener(CustomerContactFragment.this :: onMapClicked);
	}
	
	private void onListClicked(View view)
	{
		// Reports the contact id together with the contacts list tag
		if ( listener != null && binding.getContact() != null )
		{
			// Clicks before a contact has been bound by an event are ignored.
			listener.onLocationSaved( "CustomerContactsListAdapter", binding.getContact().getId() );
		}
	}
	
	private void onMapClicked(View view)
	{
		if ( listener != null )
		{
			// The map is offered only when the contact has a location; the name or type name
			// serves as the label and the type name is passed too.
			CustomerContactEntry contact = binding.getContact();
			if ( contact != null && contact.getLocation() != null )
				listener.onLocationPicked( contact.getLocation(), contact.getNameOrTypeName(), contact.getTypeName() );
		}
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
		return "CustomerContactFragment";
	}
}
