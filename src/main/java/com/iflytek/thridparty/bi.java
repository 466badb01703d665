/*
 * Relays each a(String, int) call, unchanged, to a static bf method along with the held bf.
 */
package com.iflytek.thridparty;

final class bi
  implements bd
{
  final bf a;

  bi(bf parent)
  {
    this.a = parent;
  }

  @Override
  public final void a(String paramString, int paramInt)
  {
    bf.access$3200(this.a, paramString, paramInt);
  }
}
