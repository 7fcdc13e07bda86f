/*
 * Abstract base activity that inherits everything from TitleBaseActivity and adds nothing.
 */
package com.obravik.kidsvideo.cubesdk;

import in.srain.cube.mints.base.TitleBaseActivity;

public abstract class DemoTitleBaseActivity extends TitleBaseActivity {
}
