/*
 * Binds one dealer row by watching an OrderRowLabels view model and a DealerEntry and recording
 * which of their properties changed as bits in mDirtyFlags. On the next rebind pass it writes only
 * the child views those bits reach. setViewModel, setDealer and setVariable store a new object and
 * set its reference bit, and onFieldChange maps property callbacks from the observed objects to
 * finer bits. executeBindings snapshots and clears the bits, calls only the getters a set bit
 * needs, then pushes the values through BindingHelper. All six text views receive the view model's
 * title alongside their dealer field.
 */
package com.brinerex.sellforge.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.models.OrderRowLabels;
import com.brinerex.sellforge.maintenance.models.DealerEntry;

public class ListDealersBinding extends DealerItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 8 of the bindings array is reserved for the check view, which is located by its id.
        // No expression targets it, so executeBindings never writes it.
        sViewsWithIds.put(R.id.check, 8);
    }

    // views
    @NonNull
    private final com.brinerex.materialwidgets.view.CheckableConstraintLayout mboundView0;

    public ListDealersBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated root and returns an array of 9 views. Slot 0 is the root
        // layout; the other slots are cast below into the base constructor's order: 8 check, 6
        // city, 3 code, 1 image, 2 name, 5 phone, 7 state, 4 street.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private ListDealersBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed objects. It matches registration slot 0 (view model) and
        // slot 1 (dealer), which updateRegistration and onFieldChange use.
        super(bindingComponent, root, 2
                , (android.widget.ImageView) bindings[8]
                , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[6]
                , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[3]
                , (android.widget.ImageView) bindings[1]
                , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[2]
                , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[5]
                , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[7]
                , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[4]
        );
        // Each view placed through its layout tag has that tag cleared. check is skipped because
        // it was placed by id.
        this.city.setTag(null);
        this.code.setTag(null);
        this.image.setTag(null);
        this.mboundView0 = (com.brinerex.materialwidgets.view.CheckableConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.name.setTag(null);
        this.phone.setTag(null);
        this.state.setTag(null);
        this.street.setTag(null);
        // Records this binding on the root view so the binding can later be looked up from the
        // view.
        setRootTag(root);
        // Sets the full-refresh bit, overwriting the all-ones initial value of mDirtyFlags, so the
        // first pass writes every bound view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2000 is part of every mask tested in executeBindings, so this one bit forces every
            // getter read and every view write. Plain assignment drops any finer bits, which the
            // full pass covers anyway.
            mDirtyFlags = 0x2000L;
        }
        // Schedules a pass instead of binding at once, so several setter calls in a row can be
        // handled by a single executeBindings run.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any bit not yet consumed by executeBindings means the views lag behind the bound
            // data.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 258 is the view model variable, 161 the bound entry
        if (258 == variableId) {
            setViewModel((OrderRowLabels) variable);
        } else if (161 == variableId) {
            setDealer((DealerEntry) variable);
        } else {
            // Unknown ids return false so the caller can tell that the variable does not belong to
            // this layout.
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable OrderRowLabels ViewModel) {
        // Starts listening on the new view model in slot 0 and stops listening on the previous
        // one. Its property callbacks then reach onFieldChange with localFieldId 0.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            // Bit 0x1 is in the image mask and in all six text masks, so a new view model rereads
            // source and title and rewrites those seven views. The availability flag is not
            // rewritten, because mask 0x2082 lacks 0x1.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding object that variable 258 changed; this does not touch
        // the views.
        notifyPropertyChanged(258);
        super.requestRebind();
    }

    public void setDealer(@Nullable DealerEntry Dealer) {
        updateRegistration(1, Dealer);
        this.mDealer = Dealer;
        synchronized (this) {
            // Bit 0x2 appears in every dealer mask, so replacing the dealer refreshes every
            // dealer-driven view. With a null dealer, every local stays null or false and those
            // values are passed to the views.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(161);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration. Returning true asks for a rebind;
        // returning false ignores the callback.
        switch (localFieldId) {
            case 0:
                return onViewModelChanged((OrderRowLabels) object, fieldId);
            case 1:
                return onDealerChanged((DealerEntry) object, fieldId);
        }
        return false;
    }

    private boolean onViewModelChanged(OrderRowLabels ViewModel, int fieldId) {
        // fieldId 0 signals that every property changed, so it is treated like a new view model
        // and sets 0x1.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 124) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 202) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Each dealer field id owns one bit, tested by exactly one write mask. The exception is 126
     * and 179, which both feed the image mask.
     */
    private boolean onDealerChanged(DealerEntry Dealer, int fieldId) {
        // fieldId 0 stands for all properties and sets the same bit as setDealer.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 126) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 179) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 153) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == 11) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == 34) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        } else if (fieldId == 225) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        } else if (fieldId == 176) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        } else if (fieldId == 32) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        } else if (fieldId == 219) {
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reading and clearing the bits under the same lock means that a setter running during
            // this pass sets its bit on the cleared field and triggers another pass, so the change
            // is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelTitle = null;
        com.brinerex.sellforge.utils.bitmap.ImageResizer viewModelSource = null;
        java.lang.String dealerCode = null;
        java.lang.String dealerImageUrl = null;
        android.graphics.drawable.Drawable dealerPlaceholder = null;
        java.lang.String dealerState = null;
        java.lang.String dealerCity = null;
        java.lang.String dealerStreet = null;
        java.lang.String dealerPhone = null;
        boolean dealerAvailable = false;
        // The fields are read once into locals, so every getter in this pass works on the same
        // objects.
        com.brinerex.sellforge.base.models.OrderRowLabels viewModel = mViewModel;
        java.lang.String dealerName = null;
        com.brinerex.sellforge.maintenance.models.DealerEntry dealer = mDealer;

        // 0x3f7f is the union of the two view-model read masks. It lacks only 0x80, so a change
        // that affects only availability skips the view model entirely.
        if ((dirtyFlags & 0x3f7fL) != 0) {
            // The source read mask equals the image write mask, so the source is fetched only when
            // the image will be reloaded.
            if ((dirtyFlags & 0x2037L) != 0) {
                if (viewModel != null) {
                    viewModelSource = viewModel.getSource();
                }
            }
            // 0x3f4b is the union of the six text write masks, so the title is read whenever any
            // text view is rewritten.
            if ((dirtyFlags & 0x3f4bL) != 0) {
                if (viewModel != null) {
                    viewModelTitle = viewModel.getTitle();
                }
            }
        }
        // 0x3fff covers every bit. Each inner mask equals the write mask of the view that uses the
        // value it reads.
        if ((dirtyFlags & 0x3fffL) != 0) {
            if ((dirtyFlags & 0x210bL) != 0) {
                if (dealer != null) {
                    dealerCode = dealer.getCode();
                }
            }
            if ((dirtyFlags & 0x2082L) != 0) {
                if (dealer != null) {
                    dealerAvailable = dealer.getAvailable();
                }
            }
            if ((dirtyFlags & 0x220bL) != 0) {
                if (dealer != null) {
                    dealerStreet = dealer.getStreet();
                }
            }
            if ((dirtyFlags & 0x280bL) != 0) {
                if (dealer != null) {
                    dealerCity = dealer.getCity();
                }
            }
            if ((dirtyFlags & 0x240bL) != 0) {
                if (dealer != null) {
                    dealerPhone = dealer.getPhone();
                }
            }
            // Placeholder and URL share the image mask, so both are reread whenever 0x1, 0x2, 0x4,
            // 0x10, 0x20 or 0x2000 is set.
            if ((dirtyFlags & 0x2037L) != 0) {
                if (dealer != null) {
                    dealerPlaceholder = dealer.getPlaceholder();
                    dealerImageUrl = dealer.getImageUrl();
                }
            }
            if ((dirtyFlags & 0x300bL) != 0) {
                if (dealer != null) {
                    dealerState = dealer.getState();
                }
            }
            if ((dirtyFlags & 0x204bL) != 0) {
                if (dealer != null) {
                    dealerName = dealer.getName();
                }
            }
        }
        // Every text write passes BindingHelper two nulls, the view model title and the dealer
        // value. If no view model or no dealer is bound, the matching argument stays null.
        if ((dirtyFlags & 0x280bL) != 0) {
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.city, (java.lang.String)null, (java.lang.String) null, viewModelTitle, dealerCity);
        }
        if ((dirtyFlags & 0x210bL) != 0) {
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.code, (java.lang.String)null, (java.lang.String) null, viewModelTitle, dealerCode);
        }
        if ((dirtyFlags & 0x2037L) != 0) {
            // The size comes from the listitem_image_size dimension resource, in pixels, and is
            // read on each reload. The literal true and the trailing null drawable are the same on
            // every call.
            com.brinerex.sellforge.reports_ok.BindingHelper.loadImage(this.image
                    , viewModelSource
                    , this.image.getResources().getDimension(R.dimen.listitem_image_size)
                    , dealerImageUrl
                    , true
                    , dealerPlaceholder
                    , (Drawable) null);
        }
        // name receives availability under mask 0x2082 and text under mask 0x204b. These are
        // written independently, so a fieldId 11 change only calls setAvailable.
        if ((dirtyFlags & 0x2082L) != 0) {
            this.name.setAvailable(dealerAvailable);
        }
        if ((dirtyFlags & 0x204bL) != 0) {
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.name, (java.lang.String)null, (java.lang.String) null, viewModelTitle, dealerName);
        }
        if ((dirtyFlags & 0x240bL) != 0) {
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.phone, (java.lang.String)null, (java.lang.String) null, viewModelTitle, dealerPhone);
        }
        if ((dirtyFlags & 0x300bL) != 0) {
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.state, (java.lang.String)null, (java.lang.String) null, viewModelTitle, dealerState);
        }
        if ((dirtyFlags & 0x220bL) != 0) {
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.street, (java.lang.String)null, (java.lang.String) null, viewModelTitle, dealerStreet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
