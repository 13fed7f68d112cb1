// Stand-in for a shrunk RDelivery log interface that com/tencent/rdelivery/a.kt names (nothing calls it).
package c.e.a.a.a

interface a
