// Stand-in for a shrunk RDelivery task interface that com/tencent/rdelivery/a.kt names (nothing calls it).
package c.e.a.a.d

interface a
