// Stand-in for the Install Referrer library's com.android.installreferrer.api.ReferrerDetails (its bundle as a field).
package cc

import android.os.Bundle

class ReferrerDetails(@JvmField val bundle: Bundle)
