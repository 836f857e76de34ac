package com.brinerex.sellforge.activities;

import com.brinerex.sellforge.base.activity.BaseActivity;

public class DatasourcesActivity extends BaseActivity
{
}
